/*
 * Base holder for comment rows. bind passes the image downloader, the menu controller and the
 * comment data to the comment view. Subclasses decide owner-dependent controls with isMyComment.
 */
package com.ralvevex.app13478.recycler.holder.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    open fun bind(model: CommentModel, editingCommentId: Int?) {
        (root as? BaseCommentView ?: root.findViewById<BaseCommentView>(R.id.commentView)).apply {
            setImageDownloader(menuController.imageDownloader)
            setMenuView(menuController)
            setData(model)
        }
    }

    protected fun isMyComment(model: CommentModel) = model.commentOwner?.id == menuController.loggedUserId
}
