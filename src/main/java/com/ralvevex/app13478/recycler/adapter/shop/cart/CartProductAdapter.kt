/*
 * Shows a list of cart products, leaving the row layout and holder class to
 * menuController.shopTemplate and giving each holder the shared MenuController and the
 * onUpdateListener callback.
 */
package com.ralvevex.app13478.recycler.adapter.shop.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.holder.shop.cart.BaseCartViewHolder

/**
 * The list is kept as passed, and this adapter never refreshes itself when it changes, so whoever
 * changes it must notify the adapter.
 */
class CartProductAdapter(private val list: List<ProductModel>,
                         private val menuController: MenuController,
                         private val onUpdateListener: () -> Unit) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return menuController.shopTemplate.createCartViewHolder(inflater, parent,
                menuController, onUpdateListener)
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

}
