/*
 * Builds the request bodies for sending chat messages and links them to the local messages shown
 * in the meantime. Each factory fills only what its case needs, and randomId is a fresh UUID for
 * each construction unless one is given; data class copy keeps it. When the server rejects a
 * message, createMessageToRetry turns the body into a NOT_SENT ChatMessage stamped with the
 * current time and owned by the given client id, and fromChatMessage turns that message back into
 * a body with the same randomId for the retry.
 */
package com.ralvevex.app13478.model.chat.chatcreatemessage

import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import java.util.UUID

/**
 * Body of a new message (POST Chat/App). It goes to an existing conversation when conversationId
 * is set; otherwise it starts one, with the given client members, or with the business's support
 * when there are no members. randomId is generated here and returned with the stored message.
 */
data class ChatCreateMessage(
        val conversationId: String? = null,
        var body: String? = null,
        val members: List<Int>? = null,
        var attachments: List<ServerAttachment>? = null,
        var location: Location? = null,
        val randomId: String = UUID.randomUUID().toString()
)

/**
 * With a null conversationId this body has neither id nor members, so it is the same as
 * initialWithAdmin.
 */
fun conversationMessage(conversationId: String?, body: String) =
        ChatCreateMessage(conversationId = conversationId, body = body)

/**
 * The given client ids become members and no conversationId is set, so a new conversation is
 * started.
 */
fun initialWithClients(clientIds: List<Int>, body: String) =
        ChatCreateMessage(members = clientIds, body = body)

fun initialWithAdmin(body: String) = ChatCreateMessage(body = body)

/**
 * The copy keeps the randomId, so the server's answer replaces the unsent message in the list.
 */
fun ChatMessage.fromChatMessage() = ChatCreateMessage(
        conversationId = conversationId,
        body = body,
        members = members,
        attachments = attachments,
        location = location,
        randomId = randomId)

/**
 * The user's own copy of a message the server did not accept, shown with a retry button.
 */
fun createMessageToRetry(message: ChatCreateMessage, clientId: Int, messageType: MessageType) = ChatMessage(
        conversationId = message.conversationId,
        owner = ChatMember(id = clientId, type = MemberType.CLIENT),
        createdOn = System.currentTimeMillis(),
        body = message.body,
        randomId = message.randomId,
        status = MessageStatus.NOT_SENT,
        messageType = messageType,
        attachments = message.attachments,
        location = message.location,
        members = message.members)
