package com.ralvevex.app13478.model.chat

/**
 * Received from the chat hub while somebody types in the conversation.
 */
data class ChatIsTypingModel(val conversationId: String?)
