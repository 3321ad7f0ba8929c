/*
 * Runs chat searches through the chat repository and reports results back to the view.
 * Conversation searches are debounced: each call removes the pending Runnable from the Handler and
 * posts a new one 300 ms later, so only the last query in a quick burst reaches the repository.
 * New-user searches skip the delay and call the repository at once. Both paths pass the
 * presenter's coroutineContext and a success and an error callback.
 */
package com.ralvevex.app13478.fragment.chat.search

import android.os.Handler
import com.ralvevex.app13478.activity.menu.MenuController
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View,
                          menuController: MenuController) : ChatSearchContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * delayed searches run on that thread.
     */
    private val callHandler = Handler()
    /**
     * Remembers the last posted search so the next call can cancel it before it fires.
     */
    private var currentCallRunnable: Runnable? = null

    // Debounces conversation search: a new query cancels the pending one
    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        // Example: "a" at 0 ms and "ab" at 100 ms; the first is removed, so only "ab" runs, at
        // about 400 ms.
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String?, clientId: Int?, count: Int, isPagination: Boolean) = performSearchUsers(query, clientId, count, isPagination)

    private fun stopPreviousRunnable() {
        // Null before the first search, so there is nothing to remove.
        currentCallRunnable?.let {
            callHandler.removeCallbacks(it)
        }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        // Captures the arguments now, so the delayed call uses the query as it was when posted.
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(query: String?, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        // Both callbacks hide the loading state before passing on the result or error.
        chatRepository.getChatSearchNewUser(query, clientId, count, coroutineContext, {
            view.run {
                hideLoading()
                onSearchNewUserSuccess(it, isPagination)
            }
        }, { messageResId, errMsg ->
            view.run {
                hideLoading()
                onSearchNewUserError(messageResId, errMsg)
            }
        })
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(query, conversationId, count, coroutineContext, {
            view.onSearchConversationSuccess(it, isPagination)
        }, { errorId, errorMsg ->
            view.run {
                hideLoading()
                onSearchConversationError(errorId, errorMsg)
            }
        })
    }

    companion object {
        private const val DELAY_MILLIS = 300
    }
}
