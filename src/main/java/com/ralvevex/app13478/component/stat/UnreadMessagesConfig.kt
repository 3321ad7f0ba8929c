/*
 * Keeps a set of conversation ids, and the counter is its size. Marking the same chat unread twice
 * counts it once, so {a, b} plus a stays at 2, and removing an absent id changes nothing.
 */
package com.ralvevex.app13478.component.stat

import android.content.SharedPreferences

/**
 * Counts the chats with unread messages: one entry per conversation, kept in the shared preferences.
 */
class UnreadMessagesConfig(private val sharedPreferences: SharedPreferences) {

    private val unreadChats: Set<String>
        get() = sharedPreferences.getStringSet(UNREAD_CHATS_PREF, emptySet()) ?: emptySet()

    val unreadCounter: Int
        get() = unreadChats.size

    fun increaseCounter(conversationId: String) = store(unreadChats + conversationId)

    fun removeUnreadChat(conversationId: String) = store(unreadChats - conversationId)

    fun clearUnreadCounter() = store(emptySet())

    private fun store(chats: Set<String>) {
        // A fresh HashSet is stored each time, since the set returned by getStringSet must not be
        // modified.
        sharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, HashSet(chats)).apply()
    }

    companion object {
        private const val UNREAD_CHATS_PREF = "com.ralvevex.app13478::UNREAD_CHATS_PREF"
    }
}
