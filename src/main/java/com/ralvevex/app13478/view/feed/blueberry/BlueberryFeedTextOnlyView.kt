/*
 * Blueberry variant of the text-only feed view: it takes all behaviour from BaseFeedTextOnlyView
 * and overrides just the layout resource it inflates.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedTextOnlyView

class BlueberryFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.feed_text_only_blueberry_layout
}
