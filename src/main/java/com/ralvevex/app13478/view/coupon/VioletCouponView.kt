/*
 * Violet coupon widget. It only supplies its layout, so the field icons and coupon flag come
 * unchanged from the base class.
 */
package com.ralvevex.app13478.view.coupon

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R

class VioletCouponView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_violet
    }
}
