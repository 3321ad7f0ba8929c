/*
 * Blueberry variant of the feed user info view: it inherits all behaviour from
 * BaseFeedUserInfoView and overrides just the layout resource to inflate.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_user_info_blueberry_layout
}
