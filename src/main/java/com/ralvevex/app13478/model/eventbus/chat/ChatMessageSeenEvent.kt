/*
 * Data class wrapping one ChatSeenModel, with value-based equals, hashCode and copy.
 */
package com.ralvevex.app13478.model.eventbus.chat

import com.ralvevex.app13478.model.chat.ChatSeenModel

data class ChatMessageSeenEvent constructor(val seenModel: ChatSeenModel)
