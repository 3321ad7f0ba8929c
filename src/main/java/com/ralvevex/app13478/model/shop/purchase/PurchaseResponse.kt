package com.ralvevex.app13478.model.shop.purchase

/**
 * The answer to a purchase or a paid booking. With a redirect URL the payment continues on the
 * provider's page; parameters are the provider's form fields.
 */
data class PurchaseResponse(
        val redirectUrl: String? = null,
        val parameters: Map<String, String>? = null,
        val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE
)
