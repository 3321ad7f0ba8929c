/*
 * Binds a discounted product's name and the amount saved into a list row, with the amount
 * formatted in the given currency.
 */
package com.ralvevex.app13478.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.formatDiscountedPrice

class ItemDiscountedProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)
    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The saving is the old price minus the new price, e.g. 20 and 15 give 5, and the
        // difference is passed on as is.
        val discountValue = productModel.oldPrice - productModel.newPrice
        discountedValueTv.text = formatDiscountedPrice(currency, discountValue)
    }

}
