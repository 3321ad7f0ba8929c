package com.ralvevex.app13478.model.booking

import android.os.Parcelable
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A service that can be booked together with a main service; duration is in minutes.
 */
@Parcelize
data class AdditionalService(
        val id: Int = 0,
        val name: String? = null,
        val image: String? = null,
        val duration: Int = 0,
        val prices: List<Price> = emptyList()
) : Parcelable
