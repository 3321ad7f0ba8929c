/*
 * The violet-style text-only card; BaseFeedTextOnlyView provides the behaviour and this class
 * supplies only its layout.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedTextOnlyView

/**
 * Text-only post in the violet feed style; only the layout is supplied here.
 */
class VioletFeedTextOnlyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_text_only_violet_layout
}
