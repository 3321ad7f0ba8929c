package com.ralvevex.app13478.model.settings.deliveryprovider

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipment provider. When isMinimumPriceEnabled, shipping is free from minPriceForFreeShipping
 * on. A provider is offered only for carts of at least its minimumPrice.
 */
@Parcelize
data class DeliveryProvider(
        val id: Int = 0,
        val name: String = "",
        val isMinimumPriceEnabled: Boolean = false,
        val shipmentPrices: List<ShipmentPrice>? = null
) : Parcelable

/**
 * The shipping terms of a provider in one currency.
 */
@Parcelize
data class ShipmentPrice(
        val currencyId: Int = 0,
        val price: Double = 0.0,
        val minPriceForFreeShipping: Double = 0.0,
        val minimumPrice: Double = 0.0
) : Parcelable
