/*
 * Substance-styled text-only card. It only supplies the layout for the base text-only view to
 * inflate, and all else comes from the base.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedTextOnlyView

class SubstanceFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

     override fun getLayoutId(): Int {
         return R.layout.feed_text_only_substance_layout
     }
}
