/*
 * Shows a swipe-to-refresh, paginated list of FeedModel posts, loading the first page when the
 * view is created or refreshed and the next page when scrolling nears the bottom. Item actions
 * arrive as EventBus events and go either to the presenter or to the navigation controller.
 * Presenter results come back through the View callbacks, which clear the loading and refreshing
 * state and update the adapter. menuController must be set in onAttach before layoutResId is read,
 * and the bus registration made in onViewCreated is removed in onDestroyView.
 */
package com.ralvevex.app13478.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.account.usermodel.fromUserProfile
import com.ralvevex.app13478.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13478.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13478.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13478.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13478.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.view.destroy
import com.ralvevex.app13478.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val recycler: RecyclerView by view(R.id.recycler_view)

    /**
     * These lateinit fields are set in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedAdapter: BaseFeedAdapter
    private lateinit var menuController: MenuController
    override lateinit var presenter: MyFeedListContract.Presenter

    /**
     * Copied from the latest successful response; once true, no more pages are requested until a
     * later response sets it false again.
     */
    private var isLast: Boolean = false
    /**
     * True from the time a request is sent until its success or error callback, so scrolling
     * cannot start a second load.
     */
    private var isLoading: Boolean = false

    /**
     * Reads menuController, so onAttach must already have run.
     */
    override val layoutResId: Int
        get() = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        // The adapter must exist before the presenter is created and asked for data, because the
        // success callback writes into feedAdapter.
        initRecyclerView()
        presenter = MyFeedListPresenter(this, menuController)
        // false asks for the first page.
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener {
                refreshLayout.isRefreshing = true
                // A refresh passes false, so the presenter restarts from the first page and the
                // adapter replaces its items.
                getFeedPaginationInfo(false)
            }
        }
    }

    private fun initRecyclerView() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(menuController.mainTemplate
            .createMyFeedListItemDecoration(recycler.context)!!)
        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        feedAdapter = ProfileFeedAdapter(recycler.context,menuController)
        recycler.adapter = feedAdapter
        // Passes the positions this listener reports to the adapter as the current item window.
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) { selectedPositions ->
            feedAdapter.notifyItemWindowChanged(selectedPositions)
        })
        // The fragment is the listener's target and answers through isNeedToLoadMore and
        // loadMoreItems.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: isLast false and isLoading false gives true; during a request, or after the
        // last page, it gives false.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // Set for refreshes and next-page loads alike, so a refresh also blocks load-more until it
        // answers.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        // Video is paused here but released only in onDestroyView.
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // A new adapter, with its own player, is made with each view.
        feedAdapter.releaseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request is sent only from the dialog's callback, after the user confirms.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        menuController.navigationController.apply {
            // An existing conversation reopens its chat room; without one, a new chat room is
            // built from the user profile.
            event.userProfile.conversation?.let {
                goExistedChatRoom(it)
            } ?: goInitialChatRoom(event.userProfile.fromUserProfile())
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers are told of the deletion before the post is removed from this adapter.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // isLoading is reset on any failed request so load-more can be attempted again.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        // Success clears the refresh indicator and the loading flag whether or not the page has
        // items.
        refreshLayout.isRefreshing = false
        isLoading = false
        // With isLast true, isNeedToLoadMore stays false, so further scrolling sends no requests.
        isLast = modelList.isLast
        // A null or empty page hides the list only when it is not a pagination response, so
        // earlier pages stay shown.
        modelList.data?.takeIf { it.isNotEmpty() }?.let {
            recycler.visible()
            feedAdapter.updateFeeds(it, isPagination)
        } ?: run { if (!isPagination) recycler.gone() }
    }

    companion object {

        /**
         * Takes no arguments; the fragment gets its data from the presenter after its view is
         * created.
         */
        fun newInstance(): MyFeedListFragment {
            return MyFeedListFragment()
        }
    }
}
