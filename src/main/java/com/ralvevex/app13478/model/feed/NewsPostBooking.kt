package com.ralvevex.app13478.model.feed

import android.os.Parcelable
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A bookable service advertised in the feed; duration is in minutes.
 */
@Parcelize
data class NewsPostBooking(val serviceId: Int,
                           val name: String?,
                           val description: String?,
                           val imageName: String?,
                           val duration: Int?,
                           val prices: List<Price>?) : Parcelable
