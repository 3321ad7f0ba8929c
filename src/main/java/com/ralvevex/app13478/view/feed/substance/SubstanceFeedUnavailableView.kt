/*
 * Substance-styled card for unavailable content. It names its layout and gives the login button,
 * which the base view passes in, the brand gradient background.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    override fun initLoginButton(loginButton: TextView) {
        // The background comes from the button's own resources and the menu controller's current
        // brand gradient.
        loginButton.background = loginButton.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_unavailable_substance_layout
    }
}
