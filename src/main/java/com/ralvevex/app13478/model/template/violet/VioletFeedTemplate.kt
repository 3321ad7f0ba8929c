/*
 * Supplies the Violet feed screens and post views to any code that holds an AbstractFeedTemplate,
 * so callers choose the look by choosing the template rather than by naming view classes. The
 * fragment factories create the news feed, new-post, edit-post and comments screens. Each row
 * factory builds one post view from the root's context and gives it the shared feed_view id. The
 * remaining overrides supply the attachment layout, style the remove-attachment button and build
 * the video player style from the contract's brand colour. No state is kept apart from the fixed
 * attachment layout id, so every factory call returns a new object.
 */
package com.ralvevex.app13478.model.template.violet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13478.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13478.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13478.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13478.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13478.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13478.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13478.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13478.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13478.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13478.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13478.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

/**
 * Builds the feed screens and one view per post kind in the Violet look; the like and comment bar
 * is the Blueberry one.
 */
class VioletFeedTemplate : AbstractFeedTemplate() {

    /**
     * The layout id handed out for each attachment on the new-post screen. It is a plain resource
     * id, so reading it needs no context.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    /**
     * Creates a new fragment on every call, and the template keeps no reference to it.
     */
    override fun createFeedFragment() = VioletNewsFeedFragment.newInstance()

    /**
     * Passing null opens a blank new post; editing passes the existing model instead.
     */
    override fun createNewPostFragment() = VioletNewPostFragment.newInstance(null)

    /**
     * Uses the same fragment class as for a new post, so a change to the post form affects both
     * creating and editing.
     */
    override fun createEditPostFragment(feed: FeedModel) = VioletNewPostFragment.newInstance(feed)

    /**
     * The comments screen is given the whole post model, not only an identifier.
     */
    override fun createCommentsFragment(feed: FeedModel) = VioletCommentsFragment.newInstance(feed)

    /**
     * Every post view gets the feed_view id, so the row holders find it whatever the post kind.
     */
    override fun createFeedTextOnlyView(rootView: ViewGroup): View {
        // Only the root's context is used, and the view is not attached to rootView here. The
        // caller must add it and set its layout params.
        return VioletFeedTextOnlyView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(rootView: ViewGroup): View {
        return VioletFeedImageView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(rootView: ViewGroup): View {
        return VioletFeedVideoView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(rootView: ViewGroup): View {
        return VioletFeedMultipleView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(rootView: ViewGroup): View {
        return VioletFeedProductView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(rootView: ViewGroup): View {
        return VioletFeedUnavailableView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedYoutubeView(rootView: ViewGroup): View {
        // Video-hosting posts get VioletFeedVideoHostingView rather than the VioletFeedVideoView
        // used by createFeedVideoView.
        return VioletFeedVideoHostingView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(rootView: ViewGroup): View {
        return VioletFeedBookingView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(rootView: ViewGroup): View {
        return VioletFeedEventView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedCouponView(rootView: ViewGroup): View {
        return VioletFeedCouponView(rootView.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Returned as the base type, so callers can use only the BaseFeedSocialOptionsView API and do
     * not depend on the Blueberry class.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    /**
     * The icon's current drawable is tinted in place, so the icon must already have one.
     */
    override fun initRemoveAttachmentButton(removeAttachmentBtn: FrameLayout, removeBtnIcon: ImageView) {
        // Uses the Blueberry remove-attachment background rather than a Violet one.
        removeAttachmentBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        // The tint is fixed at white and does not follow the brand colour.
        removeBtnIcon.drawable.colorizeDrawable(Color.WHITE)
    }

    /**
     * Like the Violet gallery player: both colours follow the brand, with the outlined scrubber.
     */
    override fun getVideoViewStyle(contractListener: BaseContract, context: Context): PlayerViewStyle {
        // Both colour arguments come from contractListener.brandColor, so the player follows the
        // brand. The scrubber drawable is loaded with the given context on each call.
        return PlayerViewStyle(contractListener.brandColor, contractListener.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)
    }
}
