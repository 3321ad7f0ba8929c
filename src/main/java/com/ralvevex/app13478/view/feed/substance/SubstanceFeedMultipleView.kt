/*
 * Substance-styled card for multi-item posts. It only names the layout for the base multiple view
 * to inflate and changes nothing else.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_multiple_substance_layout
    }
}
