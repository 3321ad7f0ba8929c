/*
 * Models one chat message, both as a row of the chat list and as a Parcelable argument. It always
 * reports TYPE_MESSAGE, and the helpers below read its server attachments: the first one, or
 * whether there is exactly one. status and body are var, so the same object can be changed after
 * it is shown.
 */
package com.ralvevex.app13478.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.chat.ListItem
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A chat message as the server sends it. randomId is chosen by the sender and comes back with the
 * stored message, so a local copy (a preview or an unsent one) is matched by it. Messages built on
 * the device are the user's own, hence isOwn defaults to true; preview and attachment (the local
 * file still uploading) exist only on the device and are never sent.
 */
@Parcelize
data class ChatMessage(
        val id: Int = 0,
        val conversationId: String? = null,
        val owner: ChatMember = ChatMember(),
        val createdOn: Long = 0,
        var body: String? = null,
        val randomId: String = "",
        var status: MessageStatus? = null,
        val messageType: MessageType = MessageType.SIMPLE,
        val attachments: List<ServerAttachment>? = null,
        val location: Location? = null,
        val members: List<Int>? = null,
        val isOwn: Boolean = true,
        @Transient val preview: Boolean = false,
        @Transient val attachment: AttachmentModel? = null
) : ListItem, Parcelable {

    override val type: Int get() = ListItem.TYPE_MESSAGE

    /**
     * Read-only alias of the local attachment.
     */
    val attachmentModel: AttachmentModel? get() = attachment
}

/**
 * Null for both a null and an empty list.
 */
fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

/**
 * Renamed on the JVM because it would clash with the extension's signature.
 */
@JvmName("firstAttachmentOf")
fun getFirstAttachment(message: ChatMessage): ServerAttachment? = message.getFirstAttachment()

/**
 * False for a null list as well as for zero or several attachments.
 */
fun hasOnlyOneAttachment(message: ChatMessage): Boolean = message.attachments?.size == 1
