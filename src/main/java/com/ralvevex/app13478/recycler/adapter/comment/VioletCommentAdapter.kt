/*
 * Builds each comment row in code as a VioletCommentView instead of inflating a layout. It then
 * wraps the view in a VioletCommentViewHolder together with the base class's menuController. List
 * state and binding stay in BaseCommentAdapter.
 */
package com.ralvevex.app13478.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13478.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13478.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) :
    BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder =
        VioletCommentViewHolder(
            containerView = VioletCommentView(parent.context).apply {
                id = R.id.violet_comment_layout
                // The view is not inflated against the parent, so it starts with no layout params
                // of its own. Full width and content height let each comment fill the row and grow
                // with its text.
                layoutParams =
                    RecyclerView.LayoutParams(
                        /* width = */ ViewGroup.LayoutParams.MATCH_PARENT,
                        /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            },
            menuController = menuController
        )
}
