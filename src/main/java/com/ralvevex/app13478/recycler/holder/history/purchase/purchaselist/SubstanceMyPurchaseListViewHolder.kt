/*
 * Purchase row holder that uses one text color for every status and shows the bare id and the
 * formatted price.
 */
package com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {
    override val statusNewColor = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)
    /**
     * The other three statuses reuse the color resolved for new, so the status changes only the
     * label.
     */
    override val statusInProgressColor = statusNewColor
    override val statusDeliveredColor = statusNewColor
    override val statusReturnedColor = statusNewColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)
        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
