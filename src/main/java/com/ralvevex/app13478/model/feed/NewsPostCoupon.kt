package com.ralvevex.app13478.model.feed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coupon advertised in the feed; code is what the client copies to use it.
 */
@Parcelize
data class NewsPostCoupon(val code: String,
                          val description: String?) : Parcelable
