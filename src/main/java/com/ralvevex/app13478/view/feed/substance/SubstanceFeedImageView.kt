/*
 * Substance-styled image card. It only tells the base image view which layout to inflate and adds
 * no behaviour of its own.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_image_substance_layout
    }
}
