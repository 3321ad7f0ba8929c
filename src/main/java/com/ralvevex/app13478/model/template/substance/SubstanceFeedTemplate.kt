/*
 * Provides the Substance-styled parts of the news feed: fragments for the feed, new and edited
 * posts and comments, one custom view per post kind, the player style and the attachment remove
 * button. Post views are built from the parent's context and all get the same id. The new-post and
 * edit-post paths share one fragment class and differ only in whether a model is given. The one
 * field is a fixed attachment layout id returned on request.
 */
package com.ralvevex.app13478.model.template.substance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13478.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * Held in a field but never changed, so getNewPostAttachmentLayoutRes always returns this id.
     */
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * Passing null is what sets this apart from createEditPostFragment, which hands a model to the
     * same factory.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * Only parent.context is used, and the view is not added to parent here. Every post view below
     * gets the id R.id.feed_view, so whichever kind was built can be found under that single id.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * The base method is named for YouTube, but this template builds the video-hosting view for
     * it.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Unlike the post views, this takes a Context rather than a parent, sets no id and is typed as
     * the base options view.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun getNewPostAttachmentLayoutRes(): Int {
        return newPostAttachmentLayoutRes
    }

    /**
     * Combines the brand colour from baseContract, a fixed grey and the scrubber drawable. The
     * non-null assertion turns a null drawable lookup into a NullPointerException.
     * SubstanceGalleryTemplate builds its player style from the same three values.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }

    /**
     * Sets the button background from a resource and tints the drawable already on removeIcon
     * black, rather than giving the icon a new image.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }
}
