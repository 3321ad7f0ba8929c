/*
 * The violet-style coupon card, which gives the copy button a filled background in the brand
 * colour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import com.ralvevex.app13478.view.feed.BaseFeedCouponView

/**
 * Coupon post in the violet feed style: a filled copy button in the brand colour.
 */
class VioletFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_violet_layout

    /**
     * The background is set after the base bind, on every bind, so it follows the brand colour
     * current at that bind.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        copyBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }
}
