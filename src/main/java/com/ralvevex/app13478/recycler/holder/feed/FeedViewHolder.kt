/*
 * Base feed row that configures the feed view once when it is built. On each bind it fills the
 * feed view from the model and, if the layout has a swipe layout, resets it and sets up the swipe
 * buttons. On the logged user's own posts the buttons post edit or delete events; on other posts
 * the button posts a report event. All of these go through the default EventBus, so their
 * subscribers do the handling.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.model.feed.userId
import com.ralvevex.app13478.view.feed.BaseFeedView
import org.greenrobot.eventbus.EventBus
import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(
    root: View,
    private val menuController: MenuController,
    addSocialOptions: Boolean = true
) : RecyclerView.ViewHolder(root) {

    /**
     * When addSocialOptions is true, the social options view comes from the menu controller's feed
     * template, is added as a child of the feed view and is kept in socialOptionsView.
     */
    protected val feedView: BaseFeedView =
        root.findViewById<BaseFeedView>(R.id.feed_view).apply {
            setMenuController(menuController)
            if (addSocialOptions) {
                val view = menuController.feedTemplate.createFeedSocialOptions(context)
                addView(view)
                this.socialOptionsView = view
            }
        }

    /**
     * Nullable: in layouts without a swipe layout, bind skips all swipe setup.
     */
    private val swipeLayout = root.findViewById<SwipeLayout?>(R.id.swipeLayout)
    private val leftBtn = root.findViewById<ImageView>(R.id.left_btn)
    private val rightBtn = root.findViewById<ImageView>(R.id.right_btn)
    private val leftButtonContainer = root.findViewById<FrameLayout>(R.id.leftButtonContainer)

    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        swipeLayout?.run {
            // Reset comes before the buttons are set for the new model, so a reused row starts
            // from the swipe layout's reset state.
            reset()
            setSwipeEnable(model)
        }
    }

    private fun isMyFeed(model: FeedModel): Boolean {
        // With no logged user this returns false, so every post is treated as someone else's and
        // only the report button is offered.
        return menuController.loggedUserId != null && model.userId() == menuController.loggedUserId
    }

    private fun setSwipeEnable(model: FeedModel) {
        if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE
            setupSwipeView(rightBtn,
                R.drawable.ic_delete,
                R.drawable.shape_delete
            ) {
                EventBus.getDefault().post(FeedDeleteEvent(model))
            }

            setupSwipeView(leftBtn,
                R.drawable.ic_edit,
                R.drawable.shape_edit
            ) {
                EventBus.getDefault().post(FeedEditEvent(model))
            }
        } else {
            leftButtonContainer.visibility = View.GONE
            setupSwipeView(rightBtn,
                R.drawable.ic_blueberry_report,
                R.drawable.shape_report_right
            ) {
                EventBus.getDefault().post(FeedReportEvent(model))
            }
        }
    }

    private fun setupSwipeView(imageView: ImageView, iconId: Int, shapeId: Int, clickListener: () -> Unit) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        imageView.setOnClickListener { clickListener() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}
