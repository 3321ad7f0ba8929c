/*
 * Base for product list rows, whose bind only shows or hides the discount badge. Subclasses fill
 * their own views and call super.bind at the end. When the product has dimensions, the badge
 * follows the first dimension alone. Otherwise it follows the product's own discount flag.
 */
package com.ralvevex.app13478.recycler.holder.shop.productlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

abstract class BaseProductListViewHolder(
    itemView: View,
    val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {
    
    private val discountBadgeView = itemView.findViewById<TextView>(R.id.discount_badge)

    open fun bind(model: ProductModel) {
        with (discountBadgeView) {
            showDiscountBadgeIfNeed(model, this)
        }
    }

    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        // Example: if the first dimension is not discounted, the badge is hidden even when the
        // product itself reports isDiscounted. A null dimension list also hides it.
        if (model.hasAnyDimension) {
            // Only the first dimension decides the badge
            val dimension: Dimension? = model.dimensions?.firstOrNull()
            if (dimension != null && dimension.isDiscounted) {
                // toInt drops any fractional part, so a discount of 12.7 would show as 12.
                showDiscountView(dimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.gone()
            }
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            discountBadgeView.gone()
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.run {
            // The badge is made visible here because an earlier bind on this recycled holder may
            // have hidden it.
            visible()
            text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }
}
