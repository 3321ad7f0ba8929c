/*
 * Blueberry variant of the multiple-item feed view: all behaviour comes from BaseFeedMultipleView,
 * and this class overrides just the layout resource it inflates.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedMultipleView

class BlueberryFeedMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_multiple_blueberry_layout
}
