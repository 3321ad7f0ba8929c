/*
 * Shows the users who liked one feed item, in a pull-to-refresh list. The fragment gets the feed
 * id from its arguments and the MenuController from its host activity. It then builds a
 * FeedLikesPresenter and asks it for the likes, both when the view is created and on each swipe.
 * The presenter answers through onLikesListRequestSuccess or onLikesListRequestError. Both
 * callbacks stop the refresh spinner and switch the placeholder to its text, so an empty list
 * shows the message instead of a blank screen.
 */
package com.ralvevex.app13478.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the feed id, and onViewCreated, which
         * reads it back.
         */
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        val TAG: String = FeedLikesFragment::class.java.simpleName

        /**
         * Build the fragment with this factory: onViewCreated reads its arguments with !!, so a
         * fragment made without them throws there.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            val fragment = FeedLikesFragment()
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looked up by id through the view delegate, so they are used only from onViewCreated on,
     * after the layout is inflated.
     */
    private val statusBar: View by view(R.id.notch_status_bar_view)
    private val toolbar: Toolbar by view(R.id.news_feed_toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.likes_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Assigned in onViewCreated, so onRefresh and the request callbacks rely on the view having
     * been created first.
     */
    override lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var menuController: MenuController

    private lateinit var likeRecyclerAdapter: LikerAdapter

    /**
     * Stays 0 until onViewCreated reads it from the arguments.
     */
    private var feedId: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")

        // onAttach runs before onViewCreated, so the controller is ready when the presenter,
        // adapter and toolbar styling need it.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.v(TAG, "onCreateView")

        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")

        // A new presenter is created each time the view is created, using the controller from
        // onAttach.
        presenter = FeedLikesPresenter(this, menuController)

        // Bundle.getInt returns 0 when the key is missing.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)

        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)

        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        // The recycler shows the placeholder in place of the list when it has no items.
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recycler.setAdapter(likeRecyclerAdapter)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is the listener, so a swipe calls onRefresh and requests the same feed
        // again.
        refreshLayout.setOnRefreshListener(this)

        // First load; the result comes back through one of the two callbacks below.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")

        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")

        // Clears the spinner and any running animation when the screen leaves the foreground.
        refreshLayout.setRefreshing(false)
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }


    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")

        refreshLayout.setRefreshing(false)
        // Switches the placeholder to its text, which is shown only if the list is empty.
        placeholder.showText()
        // The list is handed to the adapter, which works out how to show the new likes.
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")

        refreshLayout.setRefreshing(false)
        placeholder.showText()
        // Either the id or the message is passed on, and the toast helper decides which one to
        // show.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * The navigation drawer is turned off while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
