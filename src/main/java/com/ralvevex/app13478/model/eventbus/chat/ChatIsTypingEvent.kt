/*
 * Data class wrapping one ChatIsTypingModel; equality delegates to that model's equals.
 */
package com.ralvevex.app13478.model.eventbus.chat

import com.ralvevex.app13478.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent constructor(val isTypingModel: ChatIsTypingModel)
