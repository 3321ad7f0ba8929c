/*
 * Payment-option row for the blueberry theme. Selection shows a green button stroke plus a
 * trailing approved icon, and deselection restores the item stroke colour.
 */
package com.ralvevex.app13478.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(itemView: View, menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_green))
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_text_item_selected))
        // Passing zero for every side clears the icon that a recycled, previously selected row
        // would otherwise keep.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
