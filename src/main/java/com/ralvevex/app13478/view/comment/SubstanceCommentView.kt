/*
 * Adds a three-dots button with Edit and Delete choices to the shared comment row. Choosing one
 * posts a CommentEditEvent or CommentDeleteEvent carrying the comment model to the default
 * EventBus, so whichever subscribers are registered do the actual handling. Whether the button is
 * shown is set separately through setThreeDotsVisible.
 */
package com.ralvevex.app13478.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The listener is replaced on every setData call, so it always captures the model
        // currently bound.
        threeDotsMenuView.setOnClickListener {
            // A new popup is built on each click, anchored to the tapped button.
            PopupMenu(it.context, it).apply {
                menu.add(R.string.EDIT).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentEditEvent(model))
                    // Returning true marks the menu click as handled.
                    true
                }
                menu.add(R.string.DELETE).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentDeleteEvent(model))
                    true
                }
                show()
            }
        }
    }

    /**
     * Independent of setData, so callers can show or hide the button regardless of which comment
     * is bound.
     */
    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }
}
