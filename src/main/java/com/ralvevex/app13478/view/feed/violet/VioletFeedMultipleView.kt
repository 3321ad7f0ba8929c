/*
 * The violet-style card for posts with several attachments; BaseFeedMultipleView provides the
 * behaviour and this class supplies only its layout.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedMultipleView

/**
 * Post with several attachments in the violet feed style, shown by a VioletCollageView.
 */
class VioletFeedMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
