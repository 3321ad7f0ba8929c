/*
 * Data class holding a conversation id that may be null, compared by value.
 */
package com.ralvevex.app13478.model.eventbus.chat

data class ChatOpenedEvent constructor(val conversationId: String?)
