/*
 * Holds a bookable service as a Parcelable that moves between booking screens. It is a plain
 * class, not a data class, so equality is by reference and there is no copy. Only couponDiscounts
 * is mutable, and the functions in BookingServiceX read it to work out discounted prices.
 */
package com.ralvevex.app13478.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service; duration is in minutes. deposits are what a card payment may take in advance.
 * couponDiscounts are set on the device once a coupon applies to the service.
 */
@Parcelize
class BookingService(
        val id: Int = 0,
        val title: String = "",
        val description: String = "",
        val image: String? = null,
        val duration: Int = 0,
        val isGroupAppointment: Boolean = false,
        val prices: List<Price> = emptyList(),
        val deposits: List<Price> = emptyList(),
        val additionalServices: List<AdditionalService> = emptyList(),
        var couponDiscounts: List<Discount> = emptyList()
) : Parcelable {

    override fun toString(): String = "BookingService(id=$id, title=$title)"
}
