package com.ralvevex.app13478.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Pixel size of an image or video, used to keep its aspect ratio on screen.
 */
@Parcelize
data class MediaSize(val width: Int,
                     val height: Int) : Parcelable, Serializable
