/*
 * The violet-style single-photo card; BaseFeedImageView provides the behaviour and this class
 * supplies only its layout.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedImageView

/**
 * Single-photo post in the violet feed style; only the layout is supplied here.
 */
class VioletFeedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_violet_layout
}
