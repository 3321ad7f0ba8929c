package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.ConversationId
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage

/** ChatApi (every call needs a signed-in client) and the chat hub. */
fun chatEndpoints(backend: BackendStandIn) = with(backend) {
    fun me(request: Request) = chat.client(state.user(request))

    api("GET", "Chat/App") { request -> val me = me(request); json(chat.conversationsOf(me).map { chat.view(it, me) }) }
    api("GET", "Chat/App/Support") { request ->
        val me = me(request)
        json(chat.view(chat.supportConversation(me) ?: throw ApiError(404, "ERROR_CONVERSATION_NOT_FOUND"), me))
    }
    api("GET", "v2/Chat/App/Search") { request ->
        val query = request.query
        json(chat.searchNewUsers(state.user(request), query["search"], query["clientId"]?.toIntOrNull(), query["count"]?.toIntOrNull() ?: 10))
    }
    api("GET", "v2/Chat/App/{conversationId}") { request ->
        val me = me(request)
        json(chat.messages(chat.conversation(request.param("conversationId"), me), me, request.query["messageId"]?.toIntOrNull()))
    }
    api("GET", "v2/Chat/App") { request ->
        val query = request.query
        json(chat.search(me(request), query["search"], query["conversationId"]?.takeIf { it.isNotEmpty() }, query["count"]?.toIntOrNull() ?: 10))
    }
    api("POST", "Chat/App") { request -> json(chat.send(me(request), request.json(ChatCreateMessage::class.java))) }
    api("PUT", "Chat/App") { request ->
        val me = me(request)
        val edit = request.json(ChatMessage::class.java)
        val (_, message) = chat.ownMessage(me, edit.id)
        if (edit.body.isNullOrBlank() && message.attachments.isNullOrEmpty() && message.location == null) throw ApiError(400, "ERROR_EMPTY_MESSAGE")
        message.body = edit.body
        json(chat.view(message, me))
    }
    api("DELETE", "Chat/App") { request ->
        val me = me(request)
        val (conversation, message) = chat.ownMessage(me, request.query["messageId"]?.toIntOrNull() ?: 0)
        val deleted = chat.view(message, me)
        conversation.messages.remove(message)
        json(deleted)
    }
    api("PUT", "Chat/IsTyping") { request -> chat.typing(me(request), request.json(ConversationId::class.java).conversationId); ok() }
    api("PUT", "Chat/Seen") { request ->
        val seen = request.json(ChatSeenModel::class.java)
        chat.seen(me(request), seen.conversationId, seen.messageId)
        ok()
    }
    chatHubRoutes(backend)
}

private val BackendStandIn.chat get() = state.chat
