/*
 * A proposed-product row that adds a discount badge on top of the base binding. For products with
 * dimensions, the badge follows the lowest-priced dimension in the current currency. Otherwise it
 * follows the product's own discount.
 */
package com.ralvevex.app13478.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    /**
     * Every branch either shows or hides the badge, so a recycled row never keeps the badge of a
     * previously bound product.
     */
    override fun bind(model: AdditionalProduct) = with(itemView) {
        super.bind(model)
        if (model.hasAnyDimension) {
            // Reads menuController.currency directly, without the fallback to the first available
            // currency that getValidCurrency applies in the base bind.
            val currencyId = menuController.currency.id
            val lowestPriceDimension = lowestPriceDimension(model, currencyId)
            if (lowestPriceDimension != null) {
                if (lowestPriceDimension.isDiscounted) {
                    showDiscountView(lowestPriceDimension.discount.toInt(), findViewById<TextView>(R.id.discountBadgeView))
                } else {
                    findViewById<TextView>(R.id.discountBadgeView).gone()
                }
            } else {
                // No lowest-priced dimension was found for this currency, so the badge is hidden.
                findViewById<TextView>(R.id.discountBadgeView).gone()
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt(), findViewById<TextView>(R.id.discountBadgeView))
            } else {
                findViewById<TextView>(R.id.discountBadgeView).gone()
            }
        }
    }

    /**
     * Makes the badge visible and fills the placeholder string with the discount as a whole
     * number.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.visible()
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }

}
