/*
 * Base row holder for a purchase history list. It looks up the date, id, price and status views
 * once, at construction. bind fills the date, and the status label and color, from a
 * PurchaseModel. Subclasses supply the four status colors and override bind, calling super first,
 * to fill the protected id and price views.
 */
package com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    private val purchaseDateView: TextView
    protected var purchaseIdTv: TextView
    protected var priceView: TextView
    private val statusView: TextView

    /**
     * These are read only in bind, never during construction. Subclass overrides are initialized
     * after this base init block runs, so reading them there would see 0.
     */
    protected abstract val statusNewColor: Int
    protected abstract val statusInProgressColor: Int
    protected abstract val statusDeliveredColor: Int
    protected abstract val statusReturnedColor: Int

    init {
        purchaseDateView = root.findViewById(R.id.purchase_date)
        purchaseIdTv = root.findViewById(R.id.purchase_id)
        priceView = root.findViewById(R.id.purchase_total_price)
        statusView = root.findViewById(R.id.purchase_status)
    }

    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)
        // 0 = new, 1 = in progress, 2 = delivered, 3 = returned
        when (model.status) {
            0 -> {
                statusView.setTextColor(statusNewColor)
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(statusInProgressColor)
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(statusDeliveredColor)
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(statusReturnedColor)
                statusView.setText(R.string.RETURNED)
            }
        }
    }
}
