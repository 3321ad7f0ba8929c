package com.ralvevex.app13478.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An amount taken off in one currency; value is null when the coupon gives nothing there.
 */
@Parcelize
data class Discount(val currencyId: Int = 0, val value: Double? = null) : Parcelable
