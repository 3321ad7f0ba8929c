/*
 * Presenter for the chat history screen that takes its chat repository and notification handler
 * from the menu controller once, at construction. requestChatHistory passes the presenter's
 * coroutine context and the view's two callbacks straight to the repository, so results and errors
 * return to the view without passing through the presenter.
 */
package com.ralvevex.app13478.fragment.chat.history

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.ChatRepository
import com.ralvevex.app13478.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {

        chatRepository.getConversations(coroutineContext, view::onConversationsReceived,
                view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null id is dropped here, so the notification handler is only ever given a non-null
        // chat id.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
