package com.ralvevex.app13478.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Link preview attached to a post.
 */
@Parcelize
data class OpenGraph(val title: String?,
                     val description: String?,
                     val image: String?,
                     val url: String?) : Parcelable
