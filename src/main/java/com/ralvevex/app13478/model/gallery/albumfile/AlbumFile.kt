/*
 * previewImage picks which name to load for an album item by its type. isLiked and both counts are
 * var, so a toggled like can be applied to the same object.
 */
package com.ralvevex.app13478.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app13478.model.gallery.AlbumFileType
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * An item of a gallery album. fileName is the picture or video file; a video or a hosted video
 * (youTubeUrl) shows thumbnail as its preview.
 */
@Parcelize
data class AlbumFile(val id: Int,
                     val type: AlbumFileType = AlbumFileType.IMAGE,
                     val fileName: String? = null,
                     val thumbnail: String? = null,
                     val youTubeUrl: String? = null,
                     var isLiked: Boolean = false,
                     var amountOfLikes: Int = 0,
                     var amountOfComments: Int = 0) : Parcelable, Serializable

fun AlbumFile.previewImage(): String? = when (type) {
    // Only pictures show their own file. VIDEO and URL items both use thumbnail, which may be
    // null.
    AlbumFileType.IMAGE -> fileName
    else -> thumbnail
}
