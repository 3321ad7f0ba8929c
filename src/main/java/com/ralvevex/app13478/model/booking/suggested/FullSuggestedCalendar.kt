/*
 * Like SuggestedCalendarPaginationModel, plus the Appointment with its duration, group flag and
 * staff list.
 */
package com.ralvevex.app13478.model.booking.suggested

import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.RecommendedDate

data class FullSuggestedCalendar(
        val appointment: Appointment,
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
