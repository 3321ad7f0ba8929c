/*
 * One day of the suggested calendar with its chains of start times.
 */
package com.ralvevex.app13478.model.booking.suggested

import org.joda.time.LocalDateTime

data class SuggestedCalendarDay(
        val date: LocalDateTime,
        val combinations: List<Combination>
)
