package com.ralvevex.app13478.model.event

import org.joda.time.LocalDateTime

/**
 * A day of the month in the events calendar; isEventsExists tells whether it has events.
 */
data class EventCalendarItem(val day: LocalDateTime,
                             val isEventsExists: Boolean)
