/*
 * Blueberry variant of the feed video hosting view: BaseFeedVideoHostingView provides all
 * behaviour, and this subclass changes nothing except the layout resource it inflates.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
        : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_blueberry_layout
}
