/*
 * Maps gallery files back to server attachments, taking the type from typeOfAttachment and undoing
 * ToGeekFileConverter's field choices, so a round trip keeps the same fields.
 */
package com.ralvevex.app13478.model.adapter

import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13478.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter.
 */
class ToServerAttachmentConverter {

    /**
     * A null list gives an empty list.
     */
    fun convert(files: List<GeekFile>?): List<ServerAttachment> = files.orEmpty().map { convert(it) }

    fun convert(file: GeekFile): ServerAttachment = when (val type = file.typeOfAttachment()) {
        ServerAttachmentType.VIDEO -> ServerAttachment(fileName = file.videoName, thumbnail = file.imageName,
                type = type, mediaSize = file.mediaSize)
        // Hosted videos send url as fileName and videoName as displayName; only this branch passes
        // displayName.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> ServerAttachment(fileName = file.url,
                thumbnail = file.imageName, displayName = file.videoName, type = type, mediaSize = file.mediaSize)
        else -> ServerAttachment(fileName = file.imageName, type = type, mediaSize = file.mediaSize)
    }
}
