package com.ralvevex.app13478.model.booking.suggested

/**
 * The free time of a service with additional services, day by day.
 */
data class SuggestedCalendar(val days: List<SuggestedCalendarDay>)
