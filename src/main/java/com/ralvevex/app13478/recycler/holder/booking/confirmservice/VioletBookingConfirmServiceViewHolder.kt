/*
 * Binds the violet confirmation service row. After super sets the time, it shows the plain title
 * and a dot-style date. The price view combines duration and final price into one text, and no
 * original price is shown.
 */
package com.ralvevex.app13478.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.getDotDate
import com.ralvevex.app13478.util.extension.currentCurrency

import org.joda.time.LocalDateTime

class VioletBookingConfirmServiceViewHolder(root: View,
                                            menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        nameView.text = service.title
        dateView.text = getDotDate(startDate)
        val durationTime = getBookingServiceDuration(root.context, service.duration)
        val price = getBookingServiceFormattedPrice(currentCurrency(menuController),
                service.calculateFinalPrices())
        // With duration text D and price text P the view reads "D/P". When the formatter returns
        // an empty string, only D is shown.
        priceView.text = if (price.isNotEmpty()) "$durationTime/$price" else durationTime
    }
}
