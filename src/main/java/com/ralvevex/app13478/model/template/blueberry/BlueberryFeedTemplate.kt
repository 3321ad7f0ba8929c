/*
 * Supplies the Blueberry look for the news feed: which fragments show the feed, post editor and
 * comments, and which layout each kind of feed item inflates. The factories for the new-post and
 * edit-post screens both build the same fragment; they differ only in whether a FeedModel is
 * passed. The video player style is assembled here from the brand color and fixed resources. The
 * attachment helpers give the new-post screen its attachment row layout and the look of its remove
 * button.
 */
package com.ralvevex.app13478.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13478.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.inflate
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Kept in a field only so that getNewPostAttachmentLayoutRes can return it; this layout
     * carries no Blueberry suffix.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * The accent comes from the host's brand color, while the text color and the scrubber drawable
     * are fixed resources. The !! throws if the scrubber drawable cannot be loaded.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val mainTextColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberSemiIcon = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, mainTextColor, scrubberSemiIcon)
    }

    override fun createFeedFragment() = BlueberryNewsFeedFragment.newInstance()

    /**
     * Passing null opens the editor empty, for a new post; createEditPostFragment passes a model
     * so the editor opens on an existing post.
     */
    override fun createNewPostFragment() = BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel) = BlueberryCommentsFragment.newInstance(model)

    /**
     * Each createFeed*View method inflates one Blueberry layout for one kind of feed item and
     * returns it as a plain View.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_unavailable_blueberry)

    /**
     * YouTube items use the generic video-hosting layout, not a YouTube-specific one.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedBookingView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * Restyles a remove button that already exists instead of inflating one: the frame gets the
     * Blueberry background and the icon's current drawable is tinted white.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        removeIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View = parent.inflate(R.layout.item_feed_coupon_blueberry)

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * A new options view is built for the given context on every call.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }
}
