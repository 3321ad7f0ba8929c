package com.ralvevex.app13478.model.history.appointment

import org.joda.time.LocalDateTime

/**
 * A service of a booked appointment; duration is in minutes.
 */
data class AppointmentService(val name: String?,
                              val duration: Int,
                              val price: AppointmentPrice,
                              val startDate: LocalDateTime,
                              val endDate: LocalDateTime?)
