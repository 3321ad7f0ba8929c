/*
 * Payment type list for bookings. Binding and selection come from BasePaymentTypeAdapter, while
 * each row holder is obtained from menuController.bookingTemplate, so the row's look follows that
 * template.
 */
package com.ralvevex.app13478.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder

class BookingPaymentTypeAdapter(menuController: MenuController, onPaymentTypeClickListener: (Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        return menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)
    }
}
