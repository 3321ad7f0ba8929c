/*
 * Substance-styled product card. It gives the base product view its layout and placeholder
 * drawable. It styles the buy button that the base passes in with a background built from the menu
 * controller's brand gradient.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    /**
     * A drawable resource id, not a loaded drawable, that the base view reads through
     * getPlaceholderId.
     */
    private val placeholderId = R.drawable.ic_substance_placeholder

    override fun getPlaceholderId(): Int {
        return placeholderId
    }

    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = buyButton.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_product_substance_layout
    }
}
