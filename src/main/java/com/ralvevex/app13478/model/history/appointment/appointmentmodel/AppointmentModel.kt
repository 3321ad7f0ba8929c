/*
 * Holds one booking of the client. status is the only mutable field. setStatusCancelled changes it
 * on this object alone, with no server call in this code. The cancel check reads only the
 * ableToCancel flag the booking came with; it never looks at status or bookingDate.
 */
package com.ralvevex.app13478.model.history.appointment.appointmentmodel

import com.ralvevex.app13478.model.history.appointment.AppointmentService
import com.ralvevex.app13478.model.history.appointment.AppointmentStaff
import com.ralvevex.app13478.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking of the client. bookingInfoId identifies it (and is the paging cursor), bookingId is
 * the number shown, referenceNumber the one a cancellation names. price, deposit and discount are
 * in currency; duration is in minutes. ableToCancel says whether it may still be cancelled.
 */
data class AppointmentModel(val bookingInfoId: Int,
                            val bookingId: Int,
                            val referenceNumber: String,
                            val bookingDate: LocalDateTime,
                            val duration: Int,
                            val currency: Currency?,
                            val price: Double,
                            val deposit: Double = 0.0,
                            val discount: Double = 0.0,
                            var status: AppointmentStatus = AppointmentStatus.BOOKED,
                            val ableToCancel: Boolean = false,
                            val appointmentServices: List<AppointmentService> = emptyList(),
                            val appointmentStaffs: List<AppointmentStaff>? = null) {

    /**
     * Returns the flag as received. A booking switched to CANCELED through setStatusCancelled
     * still reports its old value here.
     */
    fun isAbleToCancel() = ableToCancel
}

/**
 * Marks the booking cancelled in memory; ableToCancel is left unchanged.
 */
fun AppointmentModel.setStatusCancelled() {
    status = AppointmentStatus.CANCELED
}
