/*
 * The violet-style product card: it supplies the layout and placeholder picture, and gives the buy
 * button a filled background in the brand colour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import com.ralvevex.app13478.view.feed.BaseFeedProductView

/**
 * Product post in the violet feed style: a filled buy button in the brand colour.
 */
class VioletFeedProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_product_violet_layout

    override fun getPlaceholderId() = R.drawable.image_placeholder

    /**
     * The button is passed in by BaseFeedProductView, so its own resources are used to build the
     * background.
     */
    override fun initBuyButton(buyButton: TextView) {
        buyButton.background = violetDreamsButton(buyButton.resources, menuController.brandColor)
    }
}
