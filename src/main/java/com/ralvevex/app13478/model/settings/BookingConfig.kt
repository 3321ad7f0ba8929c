package com.ralvevex.app13478.model.settings

/**
 * bookingInterval is the step, in minutes, between the start times offered for a booking.
 */
data class BookingConfig(val bookingInterval: Int)
