package com.ralvevex.app13478.model.shop.purchase.purchasedelivery

/**
 * The buyer's contact details.
 */
data class DeliveryInfo(
        val firstName: String,
        val lastName: String,
        val phoneNumber: String,
        val email: String
)
