package com.ralvevex.app13478.model.shop.purchase

/**
 * A card payment system offered by the business.
 */
data class PaymentProvider(
        val name: String = "",
        val type: PaymentProviderType = PaymentProviderType.NONE
)
