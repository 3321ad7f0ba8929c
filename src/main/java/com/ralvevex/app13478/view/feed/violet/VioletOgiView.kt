/*
 * Violet-styled link preview view for news items that only provides its layout resource, with
 * behaviour inherited from BaseOgiView.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_news_violet_layout
}
