/*
 * Shows the base class's filtered product list using the fixed item_product_substance layout. Each
 * SubstanceProductViewHolder also receives the MenuController, and all data handling is in
 * FilterableProductsListAdapter.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        val itemView = parent.inflate(R.layout.item_product_substance)
        return SubstanceProductViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // getItem indexes the filtered list, so a position counts only the products that match the
        // current query.
        holder.bind(getItem(position))
    }
}
