package com.ralvevex.app13478.model.shop.purchase.purchasemodel

import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A purchase of the user. price is the total paid, shipment price and discount included; status is
 * 0 new, 1 in progress, 2 delivered, 3 returned.
 */
data class PurchaseModel(
        val id: Int,
        val orderedDate: LocalDateTime,
        val price: Double,
        val shipmentPrice: Double,
        val discount: Double,
        val currency: Currency?,
        val products: List<PurchaseAppProduct>,
        val status: Int
)
