/*
 * Lists discounted product models. The row layout comes from the MenuController's shop template,
 * and each row is bound with the MenuController's current currency. addAll is the only way to load
 * data.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList: MutableList<DiscountedProductModel> = ArrayList()

    /**
     * Clears the list before adding, so each call replaces the contents instead of appending to
     * them.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        val itemView = viewGroup.inflate(menuController.shopTemplate.getDiscountedProductItemLayoutId())
        return ItemDiscountedProductViewHolder(itemView)
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        // The currency is read at bind time, so only rows bound after a currency change show the
        // new one.
        itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)
    }

    override fun getItemCount() = productList.size
}
