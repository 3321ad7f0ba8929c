/*
 * Blueberry variant of the feed product view: it reuses BaseFeedProductView and supplies its own
 * layout, its own placeholder drawable and a restyled buy button.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13478.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
            : BaseFeedProductView(context, attrs, defStyleAttr) {

    /**
     * Builds the bordered button background and the matching text colour from the same brand
     * colour, read from menuController, so the fill and the label stay consistent.
     */
    override fun initBuyButton(buyButton: TextView) {
        val brandColor: Int = menuController.brandColor
        buyButton.background = blueberryBorderedButtonBg(buyButton.resources, brandColor)
        buyButton.setTextColor(borderedButtonTextColor(brandColor))
    }

    override fun getLayoutId(): Int = R.layout.feed_product_blueberry_layout

    override fun getPlaceholderId(): Int = R.drawable.ic_blueberry_placeholder
}
