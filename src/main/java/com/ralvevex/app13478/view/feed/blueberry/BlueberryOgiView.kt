/*
 * Blueberry variant of BaseOgiView: it keeps all inherited behaviour and overrides just the layout
 * resource used for the news OG tag.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseOgiView

class BlueberryOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                    defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_news_blueberry_layout
}
