/*
 * Rows report TYPE_DATE (0) or TYPE_MESSAGE (1), so one list can mix both.
 */
package com.ralvevex.app13478.model.chat

/**
 * A row of the chat room list: a date header or a chat message, told apart by type.
 */
interface ListItem {
    val type: Int

    companion object {
        const val TYPE_DATE = 0
        const val TYPE_MESSAGE = 1
    }
}
