/*
 * Blueberry variant of the feed social options view: BaseFeedSocialOptionsView does the work, and
 * this class supplies the layout plus the drawables for the liked and unliked states.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_social_options_blueberry_layout

    override fun getLikedDrawable(): Int = R.drawable.ic_feed_liked

    override fun getUnlikedDrawable(): Int = R.drawable.ic_feed_unliked
}
