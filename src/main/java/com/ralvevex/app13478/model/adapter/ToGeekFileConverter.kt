/*
 * Maps server attachments to the GeekFile objects the gallery shows, choosing the fields by
 * attachment type; ToServerAttachmentConverter does the reverse mapping.
 */
package com.ralvevex.app13478.model.adapter

import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.serverattachment.ServerAttachment

/**
 * Turns attachments into gallery files: a video keeps its preview as the image, a hosted video
 * keeps its address as the url.
 */
class ToGeekFileConverter {

    /**
     * A null list gives an empty ArrayList; each item goes through the single-item convert.
     */
    fun convert(attachments: List<ServerAttachment>?): ArrayList<GeekFile> =
            ArrayList(attachments.orEmpty().map { convert(it) })

    fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.VIDEO -> GeekFile(imageName = attachment.thumbnail, videoName = attachment.fileName,
                type = attachment.type, mediaSize = attachment.mediaSize)
        // For YouTube or Youku, fileName holds the video address, so it becomes url, and
        // displayName becomes videoName.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> GeekFile(imageName = attachment.thumbnail,
                videoName = attachment.displayName, url = attachment.fileName, type = attachment.type,
                mediaSize = attachment.mediaSize)
        else -> GeekFile(imageName = attachment.fileName, type = attachment.type, mediaSize = attachment.mediaSize)
    }
}
