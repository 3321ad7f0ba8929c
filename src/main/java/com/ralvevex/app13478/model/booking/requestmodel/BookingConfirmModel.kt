package com.ralvevex.app13478.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * One service of a booking; staffId is null when any staff member may take it.
 */
data class BookingConfirmModel(
        val serviceId: Int,
        val staffId: Int?,
        val startTime: LocalDateTime
)
