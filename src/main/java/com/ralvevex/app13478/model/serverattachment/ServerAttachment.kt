/*
 * Every field is var with a default, so the object can be filled or changed in place. url and both
 * isVideo checks derive from type alone. For example, a YOUTUBE attachment has its fileName as url
 * and counts as a video.
 */
package com.ralvevex.app13478.model.serverattachment

import android.os.Parcelable
import com.ralvevex.app13478.model.file.MediaSize
import com.ralvevex.app13478.model.file.ServerAttachmentType
import kotlinx.android.parcel.Parcelize

/**
 * A file stored on the server as attached to a post, message or page. For videos, thumbnail names
 * the preview image; for hosted videos (YouTube, Youku) fileName is the video's address.
 */
@Parcelize
data class ServerAttachment(var fileName: String? = null,
                            var thumbnail: String? = null,
                            var displayName: String? = null,
                            var type: ServerAttachmentType = ServerAttachmentType.IMAGE,
                            var mediaSize: MediaSize? = null) : Parcelable {

    /**
     * The address of a hosted video; null for any other file.
     */
    val url: String?
        get() = fileName.takeIf { type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU }
}

/**
 * Video files and hosted videos (YouTube, Youku) show a preview image and a play button.
 */
val ServerAttachment.isVideo: Boolean
    /**
     * Without this name, the getter would compile to isVideo(ServerAttachment), the same JVM
     * signature as the isVideo() function below.
     */
    @JvmName("isVideoAttachment")
    get() = type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE ||
            type == ServerAttachmentType.YOUKU

fun ServerAttachment.isVideo(): Boolean = isVideo
