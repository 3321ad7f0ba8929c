/*
 * Comment row for the Violet style. Its root is itself the VioletCommentView, so the base bind
 * uses it directly and the three-dots toggle needs no lookup.
 */
package com.ralvevex.app13478.recycler.holder.comment

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView,
                              menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // Visibility is worked out again on every bind, so a recycled row drops the state of its
        // previous comment.
        containerView.setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && isMyComment(model))
    }
}
