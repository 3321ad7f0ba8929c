/*
 * Defines the calls between the user's feed list screen and its presenter: requests to load pages,
 * toggle likes, delete and share posts, and the view callbacks that report deletions, page results
 * and errors.
 */
package com.ralvevex.app13478.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {

        fun onFeedDeleted(feed: FeedModel)

        /**
         * isPagination echoes the flag given to requestUserFeedList, so the view can tell a first
         * page from a further one.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)

        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestUserFeedList(isPagination: Boolean)

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        /**
         * The fragment calls this from its own onPause.
         */
        abstract fun onPause()
    }
}
