/*
 * Fills one service row of a booking from the appointment model: name with duration, formatted
 * price, weekday date and a start-to-end time range. The last three come from shared util
 * formatters.
 */
package com.ralvevex.app13478.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.history.appointment.AppointmentService
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.getBookingConfirmServiceTime
import com.ralvevex.app13478.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration = root.findViewById<TextView>(R.id.service_name_with_duration)
    private val servicePrice = root.findViewById<TextView>(R.id.service_price)
    private val serviceTimeDay = root.findViewById<TextView>(R.id.service_time_day)
    private val serviceTimeHour = root.findViewById<TextView>(R.id.service_time_hour)

    fun bindModel(model : AppointmentService)
    {
        // The minute suffix is read from resources and appended with no space, so a service named
        // Cut with duration 30 shows "Cut, 30" directly followed by the localized suffix.
        val min = serviceNameWithDuration.resources.getString(R.string.MIN)
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$min"
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
