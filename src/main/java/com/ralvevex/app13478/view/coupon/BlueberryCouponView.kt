/*
 * Blueberry coupon widget. It uses its own layout, lets the host color the apply button's bordered
 * background, and tints the code field's border green or red after the base class has set the
 * result icon and flag.
 */
package com.ralvevex.app13478.view.coupon

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg

class BlueberryCouponView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    fun setApplyCouponButtonColor(color: Int) {
        // A new background is built on every call and replaces the previous one.
        mApplyCouponButton?.background = blueberryBorderedButtonBg(resources, color)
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
        return R.layout.coupon_view_blueberry
    }
}
