/*
 * Holds a private ChatMessage exposed only through getRetryMessage; not a data class, so equals
 * compares references.
 */
package com.ralvevex.app13478.model.eventbus.chat

import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    fun getRetryMessage() = messageToRetry
}
