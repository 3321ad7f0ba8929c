/*
 * Defines what a feed style must supply: fragments for the news feed, new post, post editing and
 * comments, and ten view builders, one for each kind of feed entry, such as text only, image,
 * video, coupon or unavailable. Each row builder receives a rootView to build against. The social
 * options view and the video player style need only a Context. Implementations are obtained
 * through TemplateFactory.createFeedTemplate.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13478.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {
    abstract fun createFeedFragment(): BaseNewsFeedFragment
    abstract fun createNewPostFragment(): BaseNewPostFragment
    /**
     * Editing returns the same fragment type as a new post, seeded with the existing FeedModel, so
     * one fragment class serves both creating and editing.
     */
    abstract fun createEditPostFragment(feed: FeedModel): BaseNewPostFragment
    abstract fun getNewPostAttachmentLayoutRes(): Int
    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView
    abstract fun createFeedTextOnlyView(rootView: ViewGroup): View
    abstract fun createFeedImageView(rootView: ViewGroup): View
    abstract fun createFeedUnavailableView(rootView: ViewGroup): View
    abstract fun createFeedMultipleView(rootView: ViewGroup): View
    abstract fun createFeedEventView(rootView: ViewGroup): View
    abstract fun createFeedVideoView(rootView: ViewGroup): View
    abstract fun createFeedYoutubeView(rootView: ViewGroup): View
    abstract fun createFeedProductView(rootView: ViewGroup): View
    abstract fun createFeedBookingView(rootView: ViewGroup): View
    abstract fun createFeedCouponView(rootView: ViewGroup): View
    abstract fun createCommentsFragment(feed: FeedModel): BaseCommentsFragment

    /**
     * Lets the style configure both the button container and its icon.
     */
    abstract fun initRemoveAttachmentButton(removeAttachmentBtn: FrameLayout, removeBtnIcon: ImageView)
    abstract fun getVideoViewStyle(contractListener: BaseContract, context: Context): PlayerViewStyle
}
