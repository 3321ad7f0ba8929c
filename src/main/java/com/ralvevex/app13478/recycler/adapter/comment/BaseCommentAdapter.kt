/*
 * Holds the comment rows and the id of the comment being edited, and binds each row by passing
 * both to the holder, so any row can tell whether it is the one in edit mode. Subclasses only
 * build holders. Every change to items goes through the methods below, which mutate the list and
 * then notify the RecyclerView.
 */
package com.ralvevex.app13478.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(
    protected val menuController: MenuController
) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items = mutableListOf<CommentModel>()
    private var editingCommentId: Int? = null

    val isEmpty get() = items.isEmpty()

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount() = items.size

    /**
     * Gives 0 when there are no items, otherwise the id of the final entry: items with ids 5, 7, 9
     * yield 9.
     */
    val lastCommentId get() = if (isEmptyOrNullCollection(items)) 0 else items.last().id

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun edit(commentId: Int, newText: String) =
        items.firstOrNull { it.id == commentId }?.let {
            it.text = newText
            // Clearing the editing id also calls notifyDataSetChanged, which redraws the row with
            // its new text. An unknown id returns null and redraws nothing.
            updateEditingComment(null)
        }

    fun delete(comment: CommentModel) =
        items.indexOf(comment).takeIf { it != -1 }?.let {
            items.removeAt(it)
            notifyDataSetChanged()
        }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }
}
