package com.ralvevex.app13478.model.booking.suggested

import com.ralvevex.app13478.model.booking.RecommendedDate

/**
 * The data of one more month of the suggested calendar.
 */
data class SuggestedCalendarPaginationModel(
        val recommendedDates: List<RecommendedDate>,
        val suggestedCalendar: SuggestedCalendar
)
