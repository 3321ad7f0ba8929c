/*
 * Substance coupon widget. It uses its own layout and builds the apply button background from a
 * brand gradient. After the base class handles each verify result, it tints the code field's
 * border with the blueberry green or red color.
 */
package com.ralvevex.app13478.view.coupon

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        // Every call replaces the button background with one built from the given gradient.
        mApplyCouponButton?.background = substanceButtonStrokeBg(resources, brandGradient)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_substance
    }
}
