/*
 * Image post view in the blueberry style. It only overrides getLayoutId to pick its own layout
 * resource, and takes all other binding and behaviour from BaseFeedImageView.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedImageView

class BlueberryFeedImageView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) :
        BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_blueberry_layout
}
