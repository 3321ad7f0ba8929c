/*
 * Violet-styled feed video view that only supplies its layout resource, while BaseFeedVideoView
 * provides all the behaviour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedVideoView

class VioletFeedVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_violet_layout
}
