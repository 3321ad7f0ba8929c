/*
 * Violet-styled feed video hosting view that only swaps in its own layout resource, leaving all
 * behaviour to BaseFeedVideoHostingView.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_video_hosting_violet_layout
}
