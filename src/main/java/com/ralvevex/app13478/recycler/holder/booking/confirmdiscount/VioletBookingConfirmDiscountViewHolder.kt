/*
 * Shows the discount line of a booking confirmation. It puts the service title in one view and, in
 * the other, how much the discount removes in the menu's current currency. The amount is the
 * listed price minus the final price, both taken from the entry whose currency id matches.
 */
package com.ralvevex.app13478.recycler.holder.booking.confirmdiscount

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13478.util.extension.android.view

/**
 * Takes the menu controller only to read the current currency at bind time.
 */
class VioletBookingConfirmDiscountViewHolder(itemView: View, private val mMenuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val nameView: TextView by view(R.id.name)
    protected val discountView: TextView by view(R.id.discount)

    fun bind(bookingService: BookingService) {
        nameView.text = bookingService.title

        val currency = mMenuController.currency
        // first throws NoSuchElementException if no price in that currency exists, so each service
        // must carry a price for the current currency.
        val originalPrice = bookingService.prices.first { it.currencyId == currency.id }.value
        val priceWithDiscount = bookingService.calculateFinalPrices().first { it.currencyId == currency.id }.value
        // For example, a listed price of 100 and a final price of 80 give 20, shown as "- " plus
        // the currency symbol and 20.
        val discountValue = originalPrice - priceWithDiscount
        discountView.text = "- ${currency.symbolNative}${discountValue}"
    }
}
