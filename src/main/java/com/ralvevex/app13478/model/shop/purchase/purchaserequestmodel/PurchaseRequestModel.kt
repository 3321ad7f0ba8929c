package com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel

import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.PurchaseDelivery

/**
 * Body of the purchase request. paymentType is a PurchasePaymentType number; paymentProvider is a
 * PaymentProviderType number, -1 when none is chosen.
 */
data class PurchaseRequestModel(
        val products: List<PurchaseProductModel>,
        val delivery: PurchaseDelivery?,
        val comment: String?,
        val couponCode: String?,
        val isCreateAsNewClient: Boolean,
        val paymentType: Int,
        val paymentProvider: Int
)

/**
 * One cart line: the product, its picked dimension if any, how many, and the picked components.
 */
data class PurchaseProductModel(
        val productId: Int,
        val dimensionId: Int?,
        val quantity: Int,
        val components: List<PurchaseComponentModel>
)

/**
 * Picks of one component for one unit of the product, split into free and paid ones.
 */
data class PurchaseComponentModel(
        val componentId: Int,
        val freeQuantity: Int,
        val paidQuantity: Int
)
