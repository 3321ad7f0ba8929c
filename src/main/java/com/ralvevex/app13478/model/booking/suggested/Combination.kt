package com.ralvevex.app13478.model.booking.suggested

import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import org.joda.time.LocalDateTime

/**
 * A start time of a service with its staff member, followed by the services booked right after it
 * (combinations), in order.
 */
data class Combination(
        val startTime: LocalDateTime,
        val staff: Staff,
        val service: BookingService,
        val combinations: List<Combination> = emptyList()
)
