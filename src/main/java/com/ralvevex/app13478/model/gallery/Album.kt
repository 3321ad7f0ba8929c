package com.ralvevex.app13478.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A gallery album; imageName is its cover.
 */
@Parcelize
data class Album(val id: Int,
                 val name: String?,
                 val imageName: String?,
                 val itemsCount: Int = 0) : Parcelable
