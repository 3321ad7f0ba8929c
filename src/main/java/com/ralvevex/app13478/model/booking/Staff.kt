package com.ralvevex.app13478.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A staff member who performs services.
 */
@Parcelize
data class Staff(
        val id: Int = 0,
        val name: String? = null,
        val image: String? = null
) : Parcelable
