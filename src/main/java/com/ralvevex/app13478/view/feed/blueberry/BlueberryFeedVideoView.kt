/*
 * Blueberry variant of the feed video view: it inherits all behaviour from BaseFeedVideoView and
 * overrides just the layout resource it inflates.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedVideoView

class BlueberryFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_blueberry_layout
}
