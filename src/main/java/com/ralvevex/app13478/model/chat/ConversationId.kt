package com.ralvevex.app13478.model.chat

/**
 * Request body naming the conversation the user is typing in.
 */
data class ConversationId(val conversationId: String?)
