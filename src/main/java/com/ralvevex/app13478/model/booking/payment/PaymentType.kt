/*
 * Gson maps the two payment types to the JSON values "0" and "1".
 */
package com.ralvevex.app13478.model.booking.payment

import com.google.gson.annotations.SerializedName

/**
 * How a booking is paid; it travels as the same number as the shop's PurchasePaymentType.
 */
enum class PaymentType {
    @SerializedName("0")
    CASH,
    @SerializedName("1")
    CREDIT_CARD
}
