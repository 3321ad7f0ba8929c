/*
 * Shows the filtered product list of FilterableProductsListAdapter using the fixed
 * item_product_blueberry layout. Loading, filtering and item counts all come from the base class;
 * this class only creates EssentialProductViewHolder rows and binds them.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) :
        FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        val itemView = parent.inflate(R.layout.item_product_blueberry)
        return EssentialProductViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem reads the filtered list, so a position counts only the products that match the
        // current query.
        holder.bind(getItem(position))
    }
}
