package com.ralvevex.app13478.model.booking.payment

/**
 * isFull is false when only the deposit is paid now; paymentProvider is a PaymentProviderType
 * number, -1 when none is chosen.
 */
data class BookingPaymentInfo(
        val paymentType: PaymentType,
        val currencyId: Int,
        val isFull: Boolean,
        val paymentProvider: Int
)
