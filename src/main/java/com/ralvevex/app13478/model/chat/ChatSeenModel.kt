package com.ralvevex.app13478.model.chat

/**
 * Marks the messages of a conversation as seen up to messageId; sent to Chat/Seen and received
 * from the chat hub.
 */
data class ChatSeenModel(val conversationId: String?, val messageId: Int)
