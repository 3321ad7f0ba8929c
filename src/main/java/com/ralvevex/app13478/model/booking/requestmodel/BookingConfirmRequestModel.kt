/*
 * Request body confirming a booking: one entry per service, with a comment, an optional coupon and
 * the payment choice.
 */
package com.ralvevex.app13478.model.booking.requestmodel

import com.ralvevex.app13478.model.booking.AppointmentType
import com.ralvevex.app13478.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(
        val appointmentType: AppointmentType,
        val comment: String,
        val couponCode: String?,
        val paymentInfo: BookingPaymentInfo,
        val bookings: List<BookingConfirmModel>
)
