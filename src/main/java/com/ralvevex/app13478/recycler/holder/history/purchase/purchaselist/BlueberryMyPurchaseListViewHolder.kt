/*
 * Purchase row holder that gives each status its own color and wraps the id and total price in
 * string resources.
 */
package com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {
    /**
     * Colors are resolved from resources once per holder, when it is created, not on each bind.
     */
    override val statusNewColor = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    override val statusInProgressColor = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    override val statusDeliveredColor = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    override val statusReturnedColor = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun bind(model: PurchaseModel) {
        // The base bind sets the date and status first. This bind then passes the id as a string
        // argument, and puts the currency-formatted price into the total-price template.
        super.bind(model)
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY, formatPrice(model.currency, model.price))
    }
}
