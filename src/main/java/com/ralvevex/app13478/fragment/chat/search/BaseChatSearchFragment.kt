/*
 * Drives a chat search screen in which each non-empty text change from the animated search view
 * asks the presenter for the first page of matching conversations. Once a conversation page
 * reports that it is last, the same query continues into a search for new users, whose results
 * follow a delimiter in the same adapter. Scrolling to the end pages whichever list is active,
 * using the id of its last received item as the cursor. The isLoading, isQueryPending and
 * isSearchUser flags are shared by the request methods and the presenter callbacks, so one request
 * runs at a time and text typed meanwhile is sent when it ends.
 */
package com.ralvevex.app13478.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.setInputAdjustResize
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.AnimatedSearchView
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.chatRecycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Taken from the host activity in onAttach, before the view exists; onViewCreated and
     * subclasses read it for the presenter, brand colors, styling and navigation.
     */
    protected lateinit var menuController: MenuController
    override lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var searchAdapter: ChatSearchAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The latest conversation page and the latest new-user page; each is assigned only by its
     * success callback and supplies the isLast flag and last item id that paging reads.
     */
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>

    /**
     * Guards against overlapping requests: text changes and refresh are deferred and scroll paging is
     * ignored while a call is in flight, and every success or error path resets it.
     */
    private var isLoading = false
    /**
     * Set when a non-empty query arrives during a request; requestPendingQuery clears it and
     * searches the text as it is then, so several keystrokes during one request collapse into a
     * single follow-up search.
     */
    private var isQueryPending = false
    /**
     * Selects which list scroll paging continues: false after a new conversation query or a
     * new-user error, true once the new-user search starts.
     */
    private var isSearchUser = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before initAnimatedSearchView attaches the text listener, because text changes
        // call straight into the presenter.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the refresh listener; onRefresh reruns the current text as a
        // fresh conversation search.
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.brandColor)
        // Preset to the empty-search-results state and shown by the recycler whenever the adapter
        // is empty.
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(linearLayoutManager)
        // The listener is handed this fragment, whose isNeedToLoadMore and loadMoreItems overrides
        // decide and perform paging.
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this))
        recycler.setAdapter(searchAdapter)
    }

    override fun isNeedToLoadMore(): Boolean {
        val visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val totalItemCount = searchAdapter.itemCount - 1
        // Paging is due when the last fully visible position plus one equals the item count minus
        // one: with 12 items and position 10 fully visible, 11 == 11. It also needs no request in
        // flight and an active list not marked last.
        return !isLoading && !isLastItem() && visibleItemCount == totalItemCount
    }

    override fun loadMoreItems() {
        // Set before the call so further scroll events are ignored until a callback clears it.
        isLoading = true
        if (isSearchUser)
            // The cursor is the id of the last item in the active list's latest page, and
            // isPagination true routes the results to the adapter's pagination methods.
            presenter.searchNewUsers(animatedSearch.text, newUserPaginationResponse.data.last().id, CONVERSATION_PER_CALL, true)
        else
            presenter.searchConversations(animatedSearch.text, chatSearchModel.data.last().id, CONVERSATION_PER_CALL, true)
    }

    private fun isLastItem(): Boolean {
        return if (isSearchUser) {
            newUserPaginationResponse.isLast
        } else {
            chatSearchModel.isLast
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        // Every text change restarts the conversation search from the first page.
        animatedSearch.onTextChange = { requestConversations(it) }
        animatedSearch.open()
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.SEARCH))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
    }

    private fun requestConversations(query: String?) {
        Timber.d("requestConversations")
        // A query typed while a request is still loading is queued and sent once that request ends.
        if (!query.isNullOrEmpty() && isLoading) {
            isQueryPending = true
        } else if (!query.isNullOrEmpty()) {
            // A fresh query resets isSearchUser, shows the spinner until a callback stops it, and
            // asks for conversations with a null cursor and isPagination false.
            isLoading = true
            isSearchUser = false
            refreshLayout.isRefreshing = true
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            // Empty or null text sends nothing; it only stops the spinner and calls hideLoading.
            refreshLayout.isRefreshing = false
            hideLoading()
        }
    }

    /**
     * Returns true whenever a pending flag was consumed, even if the current text is empty and
     * nothing is sent, so callers skip their follow-up steps.
     */
    private fun requestPendingQuery(): Boolean {
        if (!isQueryPending) return false
        isQueryPending = false
        requestConversations(animatedSearch.text)
        return true
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : ${chatSearchModel.data} ")
        this.chatSearchModel = chatSearchModel

        // This clears isLoading first, which is what lets a pending query or the new-user search
        // start below.
        updateConversationResults(chatSearchModel.data, isPagination)
        // A sent pending query skips the new-user continuation for the results of the older text.
        if (requestPendingQuery()) return
        // The spinner stops only when more conversation pages exist; on the last page it stays on
        // until the new-user callbacks stop it.
        if (!chatSearchModel.isLast) refreshLayout.isRefreshing = false
        getNewUsersIfNeed(chatSearchModel)
    }

    // Once all conversations are loaded, the search continues with new users
    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            // The first user page is requested with a null cursor and isPagination true, so it
            // also goes through the adapter's user pagination method.
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(userConversationModels: List<NewUserConversationModel>, isPagination: Boolean) {
        // Runs before every non-empty user batch, first page or later one.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = " + isPagination + " list = " + userConversationModels)
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
        // isSearchUser is left as it was; only isLoading is cleared before any queued query is
        // sent.
        requestPendingQuery()
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        refreshLayout.isRefreshing = false
        // Stored even when its data is empty, so isLastItem still sees its isLast flag.
        newUserPaginationResponse = newUserConversationModel
        val userConversationModels = newUserConversationModel.data
        if (!userConversationModels.isEmptyOrNullCollection()) {
            updateUserResults(userConversationModels, isPagination)
        }
        isLoading = false
        requestPendingQuery()
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Paging falls back to the conversation list after a failed user search.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
        requestPendingQuery()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // While a request runs, this only marks the current text as pending.
        requestConversations(animatedSearch.text)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }

    /**
     * onResume passes the search title here each time the fragment resumes.
     */
    internal abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
        /**
         * Page size passed as count to every conversation and user search call.
         */
        protected const val CONVERSATION_PER_CALL = 10
    }
}
