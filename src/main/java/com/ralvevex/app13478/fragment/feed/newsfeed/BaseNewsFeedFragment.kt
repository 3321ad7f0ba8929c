/*
 * Shows a paginated news feed in a RecyclerView with swipe-to-refresh and an empty placeholder,
 * and leaves the loading to BaseNewsFeedPresenter, which reports back through the
 * BaseNewsFeedContract.View callbacks below. Item actions such as like, share, edit, delete and
 * report, plus drawer-opened and logout, arrive as main-thread EventBus events and become
 * presenter calls or navigation. Two flags gate paging: each request sets isLoading, any success
 * or error response clears it, and a success also stores isLast. The host activity must implement
 * MenuController. Subclasses supply the item decoration, menu resource and toolbar title.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13478.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.FeedLikesSnapshot
import com.ralvevex.app13478.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13478.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app13478.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    companion object {
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * MenuController fails with a ClassCastException; the adapter, presenter, colours and
     * navigation all depend on it.
     */
    protected lateinit var menuController: MenuController
    /**
     * A new presenter is built on every onViewCreated, so reading it before the first view exists
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BaseNewsFeedContract.Presenter

    /**
     * Built once in onCreate and not in onViewCreated, so its items outlive a destroyed and
     * recreated view; loadFeedList relies on this to skip a reload.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.feed_recycler_view)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    val title by lazy {
        getString(R.string.NEWS_FEED)
    }

    // Pagination
    private var isLast = false
    /**
     * True from the moment a request is issued until a success or error callback arrives.
     */
    private var isLoading = false

    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = (context as MenuController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Safe to dereference context here because onAttach has already run.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [$view], savedInstanceState = [$savedInstanceState])")
        // Registration happens per view and is undone in onDestroyView, so events only reach a
        // fragment that has a live view.
        EventBus.getDefault().register(this)
        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        // Cleared for the new view so a flag left true by the previous view cannot block
        // isNeedToLoadMore.
        isLoading = false
        initFeedRecycler()
        initRefreshLayout()
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val pm = menuController.productCartManager
        // Tapping the cart counter pauses any playing feed video.
        pm.updateCounter(menu, menuController, View.OnClickListener {
            feedAdapter.pauseVideo()
        })
        super.onPrepareOptionsMenu(menu)
    }

    @get:MenuRes
    protected abstract val menuResource: Int

    private fun initFeedRecycler() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(itemDecoration())
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = feedAdapter
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        // The scroll listener comes from the base class, with this fragment as the callback target
        // for the load-more checks.
        recycler.addOnScrollListener(getRecyclerListener(layoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // For example, isLast=false and isLoading=false gives true; a request in flight or a final
        // page gives false.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    /**
     * isPagination is true when loading the next page and false for a first load, refresh or
     * logout; it is passed back to updateFeeds in the success callback.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [$isPagination])")
        presenter.requestFeedPaginationInfo(isPagination)
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    private fun loadFeedList() {
        // An empty adapter means nothing has been loaded yet, so the first page is requested;
        // otherwise the retained items are kept and the presenter is asked to apply pending
        // changes: edited owner data, comment counters, an incoming post, an edited feed and the
        // stored feed model.
        if (feedAdapter.isFeedListEmpty()) {
            getFeedPaginationInfo(false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
            presenter.getStoredFeedModel()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        val serverTitle = presenter.serverScreenTitle()
        // The presenter's server title wins; when it is empty the localized NEWS_FEED string is
        // used.
        setToolbarTitle(if (serverTitle.isEmpty()) title else serverTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Stops the spinner and its animation, pauses video and hides the keyboard so nothing
        // stays active while the fragment is off screen.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        presenter.onPause()
        feedAdapter.pauseVideo()
        activity?.hideKeyboard()
    }

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [$event])")
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [$event])")
        val feed = event.feed
        // Blocks further likes on this item until likeRequestSuccess clears the flag, and redraws
        // the item at once so the block shows before the request completes.
        feed.isLikeBlocked = true
        feedAdapter.updateFeed(feed)
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [$event])")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [$event])")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [$event])")
        // The delete request is sent only if the user confirms the dialog.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        // After logout the feed is reloaded from the first page rather than appended.
        getFeedPaginationInfo(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.v(TAG, "onDestroyView")
        EventBus.getDefault().unregister(this)
        // Like state held by the presenter is dropped together with the view and its EventBus
        // registration.
        presenter.clearLikeStorage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is made in onCreate, so its player is released with the fragment.
        feedAdapter.releaseVideo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Only the request code and grant results are forwarded; the permission names are not
        // used.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.v(TAG, "onFeedPaginationInfoResponseSuccess" + response)
        // The spinner and loading flag are reset before the data is checked, so a later scroll can
        // request again.
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // Null or empty data only shows the placeholder text and leaves the adapter untouched, so
        // a refresh that returns no items keeps the items already shown.
        if (!response.data.isNullOrEmpty()) {
            feedAdapter.updateFeeds(response.data!!, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedListRequestError")
        // isLast is left as it was, so paging can retry after an error.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    override fun likeRequestSuccess(feed: FeedModel) {
        // Unblocks the like action that onFeedLikeReceived blocked and redraws the item.
        feed.isLikeBlocked = false
        feedAdapter.updateFeed(feed)
    }

    override fun updateLikeCounter(feed: FeedLikesSnapshot) {
        feedAdapter.updateLikeCounter(feed)
    }
}
