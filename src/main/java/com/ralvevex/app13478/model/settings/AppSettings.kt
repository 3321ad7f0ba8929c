/*
 * Every parameter has a default, so Kotlin adds a no-argument constructor. Gson can then leave
 * absent switches false, lists empty and sharedUrl blank rather than null. paymentProviders is a
 * MutableList, so anyone holding this object can change the providers in place.
 */
package com.ralvevex.app13478.model.settings

import com.ralvevex.app13478.model.shop.purchase.PaymentProvider

/**
 * What the business has switched on: shop and booking features, payments, sharing and feed
 * options.
 */
data class AppSettings(val isShopAvailableAllTime: Boolean = false,
                       val isShopAsCatalog: Boolean = false,
                       val isPricesHidden: Boolean = false,
                       val isCashPaymentAvailable: Boolean = false,
                       val isCreditCardPaymentAvailable: Boolean = false,
                       val isDeliveryPaymentAvailable: Boolean = false,
                       val isPickFromStoreAvailable: Boolean = false,
                       val hasPurchaseFeedback: Boolean = false,
                       val paymentProviders: MutableList<PaymentProvider> = mutableListOf(),
                       val shopAvailable: Boolean = false,
                       val bookingAvailable: Boolean = false,
                       val bookingCancellationTimeMs: Long = 0,
                       val canUserPostFeed: Boolean = false,
                       val hideCommentsAndLikes: Boolean = false,
                       val isAlbumsOnlyShown: Boolean = false,
                       val sharedUrl: String = "",
                       val shareConfig: ShareConfig = ShareConfig("")) {

    /**
     * Reads shopAvailable only; isShopAvailableAllTime and isShopAsCatalog are separate switches.
     */
    fun isShopAvailable() = shopAvailable

    fun isBookingAvailable() = bookingAvailable
}
