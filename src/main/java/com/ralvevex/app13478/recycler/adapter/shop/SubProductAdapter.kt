/*
 * Shows the components of the one ProductModel given at construction. The adapter keeps no list of
 * its own, so the count and each row read product.components directly. updateSubProductFreeState
 * sets the free state on every component and redraws. Each holder receives the whole product and
 * the MenuController.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SubProductAdapter (private val product: ProductModel, private val menuController: MenuController) : RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        // Uses the current currency id for each component and changes the components inside the
        // product object this adapter holds.
        product.components.forEach { cost -> cost.setIsFree(isFree, menuController.currency.id) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        val itemView = parent.inflate(menuController.shopTemplate.getProductIngredientsItemLayoutId())
        return SubProductViewHolder(itemView, product, menuController)
    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    /**
     * The count is read live from product.components, so changes made to that list elsewhere
     * appear only after a notify call.
     */
    override fun getItemCount() = product.components.size
}
