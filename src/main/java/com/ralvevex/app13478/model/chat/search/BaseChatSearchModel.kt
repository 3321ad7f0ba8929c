/*
 * Search rows expose a view type, letting conversations and users share one list.
 */
package com.ralvevex.app13478.model.chat.search

/**
 * A row of the chat search results; viewType is one of ChatSearchAdapter's view types.
 */
interface BaseChatSearchModel {
    val viewType: Int
}
