/*
 * Substance-styled row of social options. It gives the base view its layout and the drawable
 * resource ids for the liked and unliked states, which the base reads through the two getters.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    /**
     * Both fields hold resource ids, not drawables; the base view turns them into images.
     */
    private val likedDrawable = R.drawable.ic_feed_liked

    private val unlikedDrawable = R.drawable.ic_feed_unliked

    override fun getLikedDrawable(): Int {
        return likedDrawable
    }

    override fun getUnlikedDrawable(): Int {
        return unlikedDrawable
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_social_options_substance_layout
    }
}
