/*
 * Contract for the chat history screen. The view receives either the conversation list or an error
 * made of an optional id and an optional message, and it also acts as the swipe-to-refresh
 * listener and drawer option handler. The presenter requests the history and registers or
 * unregisters chats by id.
 */
package com.ralvevex.app13478.fragment.chat.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(list: List<ChatConversationModel>)
        fun onConversationsError(errorId: Int?, message: String?)
    }

    abstract class Presenter() : BasePresenter() {
        abstract fun requestChatHistory()
        /**
         * The id is nullable, so implementations must decide what a null id means; the presenter
         * in this package ignores it.
         */
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
