/*
 * Turns chat operations into callback-style calls. Each method asks chatApi for one request and
 * hands it, together with the caller's coroutine context, success and failure callbacks and the
 * shared tokenErrorHandler, to the runAsync or runWithoutResultAsync extension. The repository
 * keeps no state beyond its two constructor dependencies, so it imposes no call order of its own.
 * No method returns a value, so results and errors reach the caller only through onSuccess and
 * onFailed. Eight methods use runAsync, which forwards a typed result to onSuccess. The other two,
 * sendIsTyping and sendSeen, use runWithoutResultAsync, whose onSuccess takes no argument.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.ChatApi
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.ConversationId
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are injected and never reassigned, and every request started by this class
 * shares the same tokenErrorHandler instance.
 */
class ChatRepository(
    private val chatApi: ChatApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess receives a ChatMessage rather than the ChatCreateMessage that was sent, so callers
     * get the model produced by the request instead of their own input.
     */
    fun sendMessage(
        message: ChatCreateMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (message: ChatMessage) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.sendMessage(message).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun editMessage(
        message: ChatMessage,
        coroutineContext: CoroutineContext,
        onSuccess: (message: ChatMessage) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.editMessage(message).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun getConversationWithAdmin(
        coroutineContext: CoroutineContext,
        onSuccess: (chatConversationModel: ChatConversationModel) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.conversationWithAdmin().runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun getConversations(
        coroutineContext: CoroutineContext,
        onSuccess: (List<ChatConversationModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.conversations().runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * messageId may be null and is forwarded unchanged with conversationId; the repository applies
     * no default. The page of messages comes back wrapped in PaginationResponse.
     */
    fun getConversationMessages(
        conversationId: String,
        messageId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.getConversationMessages(conversationId, messageId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * onSuccess takes no argument here, so the call goes through runWithoutResultAsync instead of
     * runAsync; sendSeen below follows the same pattern.
     */
    fun sendIsTyping(
        request: ConversationId,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.sendIsTyping(request).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun sendSeen(
        request: ChatSeenModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.sendSeen(request).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * key and conversationId may both be null and are passed through untouched. count is forwarded
     * as given, with no range check in this class.
     */
    fun getChatSearchResult(
        key: String?,
        conversationId: String?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.getSearchedModels(key, conversationId, count).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * This follows the same shape as getChatSearchResult, but it is keyed by clientId instead of
     * conversationId and delivers NewUserConversationModel pages.
     */
    fun getChatSearchNewUser(
        key: String?,
        clientId: Int?,
        count: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.getSearchedNewUser(key, clientId, count).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Although the call deletes, it uses runAsync, so onSuccess receives a ChatMessage instead of
     * nothing.
     */
    fun deleteMessage(
        messageId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (message: ChatMessage) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        chatApi.deleteMessage(messageId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }
}
