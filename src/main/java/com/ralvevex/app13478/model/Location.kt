/*
 * An optional address with its coordinates, made Parcelable by Parcelize so it can travel in a
 * Bundle.
 */
package com.ralvevex.app13478.model

import android.os.Parcelable
import com.ralvevex.app13478.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(val address: String?,
                    val coordinates: Coordinates) : Parcelable
