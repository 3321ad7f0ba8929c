/*
 * Declares the Retrofit endpoints for chat. They list conversations and the support conversation,
 * page through messages, and search both conversations and new users. They also send, edit and
 * delete messages and send typing and seen signals. Conversation ids travel as Strings, while
 * message and client ids are Ints.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.ConversationId
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    /**
     * A null messageId is left out of the query, so the request then names only the conversation
     * in the path.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>

    /**
     * Both searches always send count because it is a non-null Int, while a null search text or a
     * null id is dropped from the query string.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(
        @Query("search") search: String?,
        @Query("conversationId") conversationId: String?,
        @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(
            @Query("search") search: String?,
            @Query("clientId") clientId: Int?,
            @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    /**
     * Editing sends a whole ChatMessage, whereas sending a new message uses the separate
     * ChatCreateMessage shape.
     */
    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * Deletion names the message in the query string rather than the path, and the response
     * decodes as a ChatMessage.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>
}
