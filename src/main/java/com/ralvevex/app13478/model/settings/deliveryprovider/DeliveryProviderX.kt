/*
 * All three public readers go through shipmentPrice, so they agree on which currency's terms
 * apply. Each falls back to 0.0 when the provider lists no terms.
 */
package com.ralvevex.app13478.model.settings.deliveryprovider

/**
 * The terms in the given currency, else the first ones given, else none.
 */
private fun DeliveryProvider.shipmentPrice(currencyId: Int): ShipmentPrice? =
        shipmentPrices?.let { prices -> prices.firstOrNull { it.currencyId == currencyId } ?: prices.firstOrNull() }

/**
 * With terms for currencies 1 and 2, asking for 3 uses currency 1's price.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double = shipmentPrice(currencyId)?.price ?: 0.0

fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        shipmentPrice(currencyId)?.minPriceForFreeShipping ?: 0.0

/**
 * The cart total the provider needs before it is offered.
 */
fun DeliveryProvider.minimumPriceForThisShipping(currencyId: Int): Double =
        shipmentPrice(currencyId)?.minimumPrice ?: 0.0
