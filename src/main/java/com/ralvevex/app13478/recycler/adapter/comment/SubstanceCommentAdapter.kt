/*
 * Concrete comment adapter that inflates item_comment_substance rows and passes each holder the
 * base class's menuController. The rows are not attached to the parent because RecyclerView adds
 * them itself. List handling and binding are inherited from BaseCommentAdapter.
 */
package com.ralvevex.app13478.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) :
    BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder =
        SubstanceCommentViewHolder(
            containerView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_substance, parent, false),
            menuController = menuController
        )
}
