/*
 * Loads the likes for a feed item through the FeedRepository that the MenuController provides. The
 * repository's result is sent straight to the view's success or error callback.
 */
package com.ralvevex.app13478.fragment.feed.likes

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View, menuController: MenuController) : FeedLikesContract.Presenter() {

    companion object {
        private val TAG = FeedLikesPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository = menuController.feedRepository

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        // The view's two methods are passed as callbacks, together with the presenter's
        // coroutineContext.
        requestManager.getFeedLikes(feedId, coroutineContext,
            view::onLikesListRequestSuccess,
            view::onLikesListRequestError
        )
    }
}
