/*
 * Base of the confirmation service rows. It binds the name, price, date and time views from the
 * row layout and fills in only the time itself. Subclasses call this bind first, then set the
 * remaining views.
 */
package com.ralvevex.app13478.recycler.holder.booking.confirmservice

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.util.getBookingConfirmServiceTime
import com.ralvevex.app13478.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View,
                                                   protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    /**
     * Builds a time range from the service's start and its duration, then leaves the other three
     * views to the overriding classes.
     */
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // Duration is added as minutes, so a start of 10:00 with duration 45 gives an end of 10:45
        // for the formatter.
        timeView.text = getBookingConfirmServiceTime(startDate, startDate.plusMinutes(service.duration))
    }
}
