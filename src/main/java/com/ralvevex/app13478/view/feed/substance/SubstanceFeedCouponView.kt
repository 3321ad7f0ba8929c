/*
 * Substance-styled coupon card. It points the base coupon view at its own layout, and after the
 * base binding it gives the copy button the brand gradient background.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.feed.BaseFeedCouponView

class SubstanceFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // This runs after super.bindModel, so it wins over any background the base binding set,
        // and it is rebuilt on every bind.
        copyBtn.background = resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_coupon_substance_layout
    }
}
