/*
 * Defines the contract between a news feed screen and its presenter. The View side receives paged
 * feed results, deletions, edits, new posts, errors, and like, comment-counter and owner updates.
 * The Presenter side is asked to load pages, toggle likes, delete or share posts, and try to fetch
 * incoming posts, edits, comment counters and owner changes. The View is also the pull-to-refresh
 * listener and a paginated list view, so refresh gestures reach the screen itself.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.FeedLikesSnapshot

interface BaseNewsFeedContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
        fun editFeed(editFeedModel: EditFeedModel)
        fun addNewFeed(feed: FeedModel)
        /**
         * Both error parameters are nullable, so a failure may carry a resource id, a message,
         * both or neither.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun likeRequestSuccess(feed: FeedModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun updateLikeCounter(feed: FeedLikesSnapshot)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
    }

    /**
     * This is an abstract class rather than an interface, so each concrete presenter also inherits
     * BasePresenter.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        /**
         * The call takes the list adapter along with the post.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun clearLikeStorage()
        abstract fun serverScreenTitle(): String
        abstract fun canUserPostFeed(): Boolean
        abstract fun tryGetIncomingPost()
        abstract fun getStoredFeedModel()
        abstract fun tryGetEditFeed()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetEditedOwnerModel()
        abstract fun onPause()
        /**
         * This receives only the request code and the grant results, without the permission names.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
