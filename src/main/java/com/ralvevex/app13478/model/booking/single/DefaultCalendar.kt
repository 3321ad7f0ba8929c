package com.ralvevex.app13478.model.booking.single

/**
 * The free time of a single service, day by day.
 */
data class DefaultCalendar(val days: List<DefaultCalendarDay>)
