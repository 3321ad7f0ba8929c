/*
 * Comment row with swipeable edit and delete buttons. Each bind resets the swipe layout and lets
 * only the logged user's comments swipe, unless that comment is being edited. Tapping the left
 * button posts CommentEditEvent on the default EventBus, and tapping the right button posts
 * CommentDeleteEvent.
 */
package com.ralvevex.app13478.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.CommentEditEvent

import org.greenrobot.eventbus.EventBus

import kotlinx.android.extensions.LayoutContainer

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // The reset runs before swipeability changes, so a recycled row does not keep the swipe
        // position of its previous comment.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Example: with editingCommentId 7, comment 7 cannot swipe even if it is mine, while my
        // comment 8 can. With null, every comment of mine can swipe.
        manageLayoutSwipeability((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
        }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
        }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).apply {
            setRightSwipeEnabled(swipeable)
            setLeftSwipeEnabled(swipeable)
        }
    }
}
