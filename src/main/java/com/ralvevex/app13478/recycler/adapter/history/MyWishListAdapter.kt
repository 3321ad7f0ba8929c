/*
 * Shows the wish list in a RecyclerView and supports full reloads, appended pages and removal of
 * single entries. View holders come from the menu controller's main template, which also receives
 * the controller. Removal finds the entry by model equality, not by position.
 */
package com.ralvevex.app13478.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        val wish = wishes[position]
        holder.bind(wish)
    }

    override fun getItemCount(): Int = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf compares with equals, so the argument must equal a stored entry under
        // WishModel's equality. Only the first match is removed, and a missing model is a no-op.
        val index = wishes.indexOf(wishModel)
        if (index != -1) {
            wishes.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        with(wishes) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                // A full replacement redraws every row.
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // The start is the new size minus the appended count: 12 rows plus 4 inserts 4 at
                // 12.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }
}
