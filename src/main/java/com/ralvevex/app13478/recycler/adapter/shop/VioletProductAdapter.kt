/*
 * Shows filterable products as rows of one kind, each an EssentialProductViewHolder inflated from
 * the violet product layout and given the shared MenuController.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class VioletProductAdapter(private val mMenuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(
                parent.inflate(R.layout.item_product_violet),
                mMenuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem is inherited from FilterableProductsListAdapter, which decides which item each
        // position holds.
        holder.bind(getItem(position))
    }

}
