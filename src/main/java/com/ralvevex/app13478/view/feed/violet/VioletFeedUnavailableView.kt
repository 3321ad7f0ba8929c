/*
 * The violet-style card shown in place of a post that needs a signed-in user; it supplies the
 * layout and gives the log-in button a filled background in the brand colour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import com.ralvevex.app13478.view.feed.BaseFeedUnavailableView

/**
 * Post for logged-in users only, in the violet feed style: a log-in button in the brand colour.
 */
class VioletFeedUnavailableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout

    /**
     * Styling hook from BaseFeedUnavailableView, using the brand colour.
     */
    override fun initLoginButton(loginButton: TextView) {
        loginButton.background = violetDreamsButton(loginButton.resources, menuController.brandColor)
    }
}
