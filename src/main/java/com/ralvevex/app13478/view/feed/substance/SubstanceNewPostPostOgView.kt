/*
 * The substance-style preview of a link added while writing a post; the behaviour comes from
 * BaseNewPostOgView, and this class supplies only its layout.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseNewPostOgView

/**
 * Link preview shown while composing a post, in the substance style.
 */
class SubstanceNewPostPostOgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
