/*
 * Comment row for the Substance style. It shows the three-dots control only on the logged user's
 * comments and hides it on the comment being edited.
 */
package com.ralvevex.app13478.recycler.holder.comment

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // A null editingCommentId means no comment is being edited, so ownership alone decides.
        containerView.findViewById<SubstanceCommentView>(R.id.commentView)
                .setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId)
                && isMyComment(model))
    }
}
