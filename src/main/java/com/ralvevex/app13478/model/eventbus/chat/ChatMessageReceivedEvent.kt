/*
 * Data class wrapping one ChatMessage, and the only class here implementing Event.
 */
package com.ralvevex.app13478.model.eventbus.chat

import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.eventbus.Event

data class ChatMessageReceivedEvent constructor(val chatMessage: ChatMessage) : Event
