package com.ralvevex.app13478.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the dates with free time from dateFrom on.
 */
data class SuggestedDatesRequestModel(
        val additionalServiceIds: List<Int>,
        val dateFrom: LocalDateTime,
        val isGroup: Boolean
)
