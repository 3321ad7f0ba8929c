/*
 * Blueberry variant of the feed unavailable view: it reuses BaseFeedUnavailableView, giving its
 * own layout and restyling the login button.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13478.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_unavailable_blueberry_layout

    /**
     * Styles the login button the same way BlueberryFeedProductView styles its buy button: a
     * bordered background and text colour both derived from the brand colour held by
     * menuController.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor: Int = menuController.brandColor
        loginButton.background = blueberryBorderedButtonBg(loginButton.resources, brandColor)
        loginButton.setTextColor(borderedButtonTextColor(brandColor))
    }
}
