/*
 * Blueberry variant of the new-post OG view: all behaviour comes from BaseNewPostOgView, and this
 * class overrides just the layout resource to inflate.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseNewPostOgView

class BlueberryNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_blueberry_layout
}
