package com.ralvevex.app13478.model.booking

import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse

/**
 * The bookings made (to put into the device calendar) and, for a card payment, how to continue
 * the payment; purchaseResponse is null otherwise.
 */
data class BookingConfirmResponse(
        val bookingConfirmInfo: List<AppointmentModel> = emptyList(),
        val purchaseResponse: PurchaseResponse? = null
)
