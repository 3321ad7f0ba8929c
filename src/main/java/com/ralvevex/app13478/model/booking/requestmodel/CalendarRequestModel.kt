package com.ralvevex.app13478.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the free time between dateFrom and dateTo of a service with its additional services.
 */
data class CalendarRequestModel(
        val dateFrom: LocalDateTime,
        val dateTo: LocalDateTime,
        val additionalServiceIds: List<Int>,
        val isGroup: Boolean
)
