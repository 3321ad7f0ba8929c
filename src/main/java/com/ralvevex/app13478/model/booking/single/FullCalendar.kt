/*
 * Like DefaultCalendarPaginationModel, plus the Appointment with its duration, group flag and
 * staff.
 */
package com.ralvevex.app13478.model.booking.single

import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.RecommendedDate

data class FullCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val calendar: DefaultCalendar
)
