/*
 * Binds a booking-service row that shows price and duration together in one text view, and shows
 * the stroke view only on the selected row. The base bind runs first, then this class sets the
 * combined text.
 */
package com.ralvevex.app13478.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class SubstanceBookingServiceViewHolder(root: View, menuController: MenuController) :
        BaseBookingServiceViewHolder(root, menuController) {

    private val timePriceView: TextView by view(R.id.booking_service_time_price)
    private val stroke: View by view(R.id.card_stroke)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        // An empty formatted price falls back to the duration alone, so the text never starts with
        // a stray comma.
        timePriceView.text = if (getFormattedPrice().isNotEmpty()) priceDurationString else getFormattedDuration()
        stroke.visibleIf(isSelected)
    }

    private val priceDurationString: String
        get() = "${getFormattedPrice()}, ${getFormattedDuration()}"
}
