/*
 * Coupon post view in the blueberry style. It supplies its own layout and, after the base
 * bindModel, gives the copy button a bordered background and a text colour derived from
 * menuController's brand colour.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13478.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
        BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_coupon_blueberry_layout

    /**
     * The styling runs on every bind, after super.bindModel, so it uses the brand colour current
     * at bind time. It replaces any background or text colour the base bind set on copyBtn.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val brandColor = menuController.brandColor
        copyBtn.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }
}
