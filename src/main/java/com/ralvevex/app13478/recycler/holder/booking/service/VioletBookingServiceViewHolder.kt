/*
 * Binds a booking-service row that shows duration and price in separate text views, which are
 * looked up once when the holder is built. bind runs the base bind first and then overwrites both
 * texts on each call, so a recycled row keeps nothing from the previous service.
 */
package com.ralvevex.app13478.recycler.holder.booking.service

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService

class VioletBookingServiceViewHolder(root: View, menuController: MenuController) :
        BaseBookingServiceViewHolder(root, menuController) {

    private val durationView = root.findViewById<TextView>(R.id.booking_service_duration)
    private val priceView = root.findViewById<TextView>(R.id.booking_service_price)

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        durationView.text = getFormattedDuration()
        priceView.text = getFormattedPrice()
    }
}
