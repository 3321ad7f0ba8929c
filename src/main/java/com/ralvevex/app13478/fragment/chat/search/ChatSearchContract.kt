/*
 * Contract between the chat search screen and its presenter: the presenter offers two paged
 * searches, one over conversations and one over new users, and the view receives a success or
 * error callback for each.
 */
package com.ralvevex.app13478.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {
    /**
     * Besides the search callbacks, the view handles swipe refresh, adapter clicks that open or
     * create a chat, and the drawer option.
     */
    interface View : BasePaginationListView,
            SwipeRefreshLayout.OnRefreshListener,
            ChatSearchAdapter.OnSendMessageClickListener,
            OnDrawerOptionEnabled {

        /**
         * isPagination tells the fragment whether to add the page through the adapter's pagination
         * or first-page method.
         */
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * The fragment passes a null cursor for a first page and the last received item's id for
         * later pages, with count as the page size.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        abstract fun searchNewUsers(query: String?, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
