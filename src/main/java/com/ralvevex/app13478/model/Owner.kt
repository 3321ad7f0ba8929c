package com.ralvevex.app13478.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, like or comment.
 */
@Parcelize
data class Owner(val id: Int,
                 var userName: String?,
                 var imageName: String?) : Parcelable
