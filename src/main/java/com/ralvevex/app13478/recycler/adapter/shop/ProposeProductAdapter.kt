/*
 * Lists AdditionalProduct entries. Both the holder class and its view come from the shop template,
 * which receives an inflater built from the parent's context. addAll clears the list before
 * adding, then redraws every row.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = ArrayList<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        // A single view type is used. The template decides which BaseProposeProductViewHolder
        // subtype to return, and it receives the MenuController.
        return menuController.shopTemplate.getProposeProductViewHolder(LayoutInflater.from(parent.context), parent, this.menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount() = products.size
}
