/*
 * Produces the preview text for a conversation in the chat history: the last message's body when
 * it has one, otherwise localized labels for its attachment types, or a location label, or an
 * empty string.
 */
package com.ralvevex.app13478.util

import android.content.Context
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    val body = model.lastMessage?.body
    return if (!body.isNullOrEmpty()) body!!
    else getLastMessageString(model, context)
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    // When body is empty, lastMessage and its attachments must be non-null, or the !! operators
    // throw NullPointerException.
    val attachmentsMessage = getAttachmentsMessage(model.lastMessage!!.attachments!!)
    val builder = StringBuilder()
    val location = model.lastMessage!!.location

    // One label is appended per distinct attachment type, with no separator, in the order the
    // sorted map iterates. Counts are ignored, and types outside these four add nothing. Location
    // is used only when there are no attachments.
    if (attachmentsMessage.size > 0) {
        attachmentsMessage.forEach { (attachment, _) ->
            when(attachment) {
                ServerAttachmentType.IMAGE.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_IMAGE))
                }
                ServerAttachmentType.VIDEO.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_VIDEO))
                }
                ServerAttachmentType.AUDIO.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_AUDIO))
                }
                ServerAttachmentType.FILE.value -> {
                    builder.append(context.getString(R.string.ATTACHMENT_FILE))
                }
            }
        }
    } else if (location != null) {
        builder.append(context.getString(R.string.LOCATION))
    }

    return builder.toString()
}

/**
 * Counts attachments per type value; for example, two images and one file give {IMAGE.value: 2,
 * FILE.value: 1} before sorting by count.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val result = HashMap<Int, Int>()
    attachments.forEach {
        val type = it.type.value
        if (result.containsKey(type)) {
            val temp = result[type]
            result[type] = temp!!.plus(1)
        } else {
            result[type] = 1
        }
    }

    return result.sortHashMapByValue()
}
