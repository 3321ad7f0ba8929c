/*
 * Provider kinds that Gson reads and writes as "0" to "4"; value() gives the same number as an
 * Int.
 */
package com.ralvevex.app13478.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * The payment system of a provider; it travels as its number.
 */
enum class PaymentProviderType(private val code: Int) {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    CREDIT_GUARD(1),
    @SerializedName("2")
    PAY_PAL(2),
    @SerializedName("3")
    VISA(3),
    @SerializedName("4")
    LIQ_PAY(4);

    fun value(): Int = code
}
