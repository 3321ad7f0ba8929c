/*
 * A latitude and longitude pair, made Parcelable so it can travel inside Location.
 */
package com.ralvevex.app13478.model.about

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(val latitude: Double,
                       val longitude: Double) : Parcelable
