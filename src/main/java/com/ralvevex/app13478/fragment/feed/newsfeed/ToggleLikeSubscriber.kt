/*
 * Sends a like toggle for one feed item to the repository, and on failure reports the error and
 * reverts the item's liked state and count. request stores the feed, adapter and error listener in
 * fields, so onError acts on the most recent request only. request must run before onError, or the
 * lateinit fields throw. onError assumes the item was already flipped before the request.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.ToggleFeedLikeModel

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

class ToggleLikeSubscriber (private val feedRepository: FeedRepository) {
    
    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    /**
     * success defaults to a no-op and goes straight to the repository. Errors are routed through
     * onError, so the listener is always called before the revert.
     */
    fun request(coroutineContext: CoroutineContext,
                feed: FeedModel,
                adapter: RecyclerView.Adapter<*>,
                success: () -> Unit = {},
                onErrorListener: (errorId: Int?, errorMsg: String?) -> Unit) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        feedRepository.toggleFeedLike(model, coroutineContext, success, { errorId, errorMsg ->
            onError(errorId, errorMsg)
        })
    }

    fun onError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")
        onErrorListener(errorId, errorMsg)
        // Undoes the optimistic toggle: e.g. liked with 6 likes becomes not liked with 5 again,
        // when the caller had flipped it from not liked with 5 likes.
        feed.isLiked = !feed.isLiked
        // Reads isLiked after the flip: false now means the like was withdrawn, so the count drops
        // by one.
        feed.likesCount = if (!feed.isLiked) feed.likesCount - 1 else feed.likesCount + 1
        // Redraws the whole list, since the item's position is not known here.
        adapter.notifyDataSetChanged()
    }
}
