/*
 * Maps each feed item to an adapter view type, then builds the matching view and holder. An item's
 * kind comes from the type extension and depends on whether an account exists, so the same item
 * can map to another view type once that state changes. Views come from the template, while the
 * holder class is chosen separately: image rows get a like-animation holder, video rows a video
 * holder, unavailable rows a plain holder built with false, and every other row a plain holder.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13478.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13478.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13478.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app13478.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app13478.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app13478.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app13478.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app13478.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app13478.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app13478.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app13478.util.extension.model.feed.TYPE_TEXT_ONLY
import com.ralvevex.app13478.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app13478.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app13478.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app13478.util.extension.model.feed.type

/**
 * feedItems is the adapter's live list; this class only reads it, by position.
 */
internal class FeedItemViewManager(
    private val feedItems: List<FeedModel>,
    private val menuController: MenuController,
    private val template: AbstractFeedTemplate,
    private val likeAnimation: Animation
) {

    /**
     * Private ids passed only between getItemViewType and onCreateViewHolder, so they only need to
     * be distinct from each other.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }

    /**
     * Recomputed from the account state on each call; only TYPE_VIDEO counts, so product video,
     * YouTube and Youku rows never become the playing item.
     */
    fun isPlayableVideo(position: Int) =
        feedItems[position].type(menuController.accountManager.isAccountExist()) == TYPE_VIDEO

    // Maps the feed model type to the adapter view type
    fun getItemViewType(position: Int): Int {
        val feed = feedItems[position]
        // A kind with no branch throws, so a new feed kind needs a view type here and a view in
        // createView.
        return when (feed.type(menuController.accountManager.isAccountExist())) {
            TYPE_TEXT_ONLY -> VIEW_TYPE_TEXT_ONLY
            TYPE_IMAGE -> VIEW_TYPE_IMAGE
            TYPE_VIDEO -> VIEW_TYPE_VIDEO
            TYPE_MULTIPLE -> VIEW_TYPE_MULTIPLE
            TYPE_PRODUCT_IMAGE -> VIEW_TYPE_PRODUCT_IMAGE
            TYPE_PRODUCT_VIDEO -> VIEW_TYPE_PRODUCT_VIDEO
            TYPE_POST_UNAVAILABLE -> VIEW_TYPE_UNAVAILABLE
            TYPE_YOUTUBE -> VIEW_TYPE_YOUTUBE
            TYPE_BOOKING -> VIEW_TYPE_BOOKING
            TYPE_EVENT -> VIEW_TYPE_EVENT
            TYPE_COUPON -> VIEW_TYPE_COUPON
            TYPE_YOUKU -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for " + feed)
        }
    }

    /**
     * RecyclerView passes back a value returned by getItemViewType, so createView's else branch is
     * reached only with an id from elsewhere.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder =
        createViewHolder(viewType, createView(viewType, parent))

    private fun createView(viewType: Int, parent: ViewGroup) =
        when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(parent)
            VIEW_TYPE_IMAGE -> template.createFeedImageView(parent)
            VIEW_TYPE_VIDEO -> template.createFeedVideoView(parent)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(parent)
            // Product image and product video share one view, and Youku reuses the YouTube view;
            // separate view types still keep their holders in separate recycling pools.
            VIEW_TYPE_PRODUCT_IMAGE -> template.createFeedProductView(parent)
            VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(parent)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(parent)
            VIEW_TYPE_EVENT -> template.createFeedEventView(parent)
            VIEW_TYPE_YOUTUBE -> template.createFeedYoutubeView(parent)
            VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(parent)
            VIEW_TYPE_BOOKING -> template.createFeedBookingView(parent)
            VIEW_TYPE_COUPON -> template.createFeedCouponView(parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }

    private fun createViewHolder(viewType: Int, view: View) =
        when (viewType) {
            // Image and video holders all receive the single Animation loaded by the adapter.
            VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
            // Only unavailable posts pass false; what it controls is decided inside
            // FeedViewHolder.
            VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, false)
            else -> FeedViewHolder(view, menuController)
        }
}
