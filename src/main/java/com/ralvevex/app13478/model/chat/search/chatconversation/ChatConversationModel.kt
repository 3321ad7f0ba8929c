/*
 * Represents a conversation row in the chat search list and builds one from a received message;
 * lastMessage and amountOfNewMessages are mutable.
 */
package com.ralvevex.app13478.model.chat.search.chatconversation

import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter

/**
 * A conversation of the user: its other members, its last message and how many messages the user
 * has not seen yet.
 */
data class ChatConversationModel(
        val id: String? = null,
        val type: Type? = null,
        val members: List<ChatMember> = emptyList(),
        var lastMessage: ChatMessage? = null,
        var amountOfNewMessages: Int = 0
) : BaseChatSearchModel {

    override val viewType: Int get() = ChatSearchAdapter.CONVERSATION_VIEW_TYPE

    enum class Type {
        CLIENT_TO_CLIENT, CLIENT_TO_ADMIN
    }
}

/**
 * The conversation a received message belongs to, for one that is not in the list yet. Somebody
 * else's message makes its owner the member and counts as one new message.
 */
fun fromMessage(message: ChatMessage): ChatConversationModel {
    // The owner counts as the other member only when the message is not the user's own.
    val member = message.owner.takeUnless { message.isOwn }
    val type = member?.let {
        // An ADMIN owner gives CLIENT_TO_ADMIN; a CLIENT owner or a null memberType gives
        // CLIENT_TO_CLIENT; an own message leaves type null.
        if (it.memberType == MemberType.ADMIN) ChatConversationModel.Type.CLIENT_TO_ADMIN
        else ChatConversationModel.Type.CLIENT_TO_CLIENT
    }
    // Example: an admin's message gives type CLIENT_TO_ADMIN, members [owner] and 1 new message;
    // the user's own message gives a null type, no members and 0.
    return ChatConversationModel(
            id = message.conversationId,
            type = type,
            members = listOfNotNull(member),
            lastMessage = message,
            amountOfNewMessages = if (message.isOwn) 0 else 1)
}
