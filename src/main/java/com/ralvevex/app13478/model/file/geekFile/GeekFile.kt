/*
 * Describes a gallery media item and works out its kind. typeOfAttachment trusts the stated type
 * first and only falls back on which fields are filled when type is null. isVideoFile builds on
 * that answer to tell video items apart from pictures.
 */
package com.ralvevex.app13478.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app13478.model.file.MediaSize
import com.ralvevex.app13478.model.file.ServerAttachmentType
import kotlinx.android.parcel.Parcelize

/**
 * A media item of a product or page gallery: imageName is the picture (for videos the preview),
 * videoName the video file, url the address of a hosted video.
 */
@Parcelize
data class GeekFile(val imageName: String? = null,
                    val videoName: String? = null,
                    val url: String? = null,
                    val type: ServerAttachmentType? = null,
                    val mediaSize: MediaSize? = null) : Parcelable

/**
 * The stated type, or when none is given: a hosted video if there is a url, a video if there is a
 * video name, otherwise an image.
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType = type ?: when {
    // Empty strings count as absent. A url wins over a video name, so an item with both reads as
    // YOUTUBE. YOUKU is never inferred, only taken from a stated type.
    !url.isNullOrEmpty() -> ServerAttachmentType.YOUTUBE
    !videoName.isNullOrEmpty() -> ServerAttachmentType.VIDEO
    else -> ServerAttachmentType.IMAGE
}

fun GeekFile.isVideoFile(): Boolean = when (typeOfAttachment()) {
    ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> true
    else -> false
}
