/*
 * Declares how the feed likes screen and its presenter talk: the view also listens for swipe
 * refresh and drawer state, and the presenter answers requestLikesList through one of two view
 * callbacks.
 */
package com.ralvevex.app13478.fragment.feed.likes

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.feed.LikeModel

interface FeedLikesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Both the error id and the message may be null.
         */
        fun onLikesListRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
