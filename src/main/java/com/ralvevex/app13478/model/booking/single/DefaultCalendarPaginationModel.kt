package com.ralvevex.app13478.model.booking.single

import com.ralvevex.app13478.model.booking.RecommendedDate

/**
 * The data of one more month of the default calendar.
 */
data class DefaultCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val defaultCalendar: DefaultCalendar
)
