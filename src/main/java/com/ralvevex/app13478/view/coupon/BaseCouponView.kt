/*
 * A vertical coupon entry widget that subclasses vary by layout and styling. Construction inflates
 * the subclass layout and finds four views by id: the link, the collapsible container, the code
 * field and the apply button. Tapping the link toggles the container with a scale animation, and
 * tapping apply hands the trimmed code to the registered listener. The host then reports the check
 * through onCouponVerifySuccess or onCouponVerifyError. Only after a success does getCouponCode
 * return the field text.
 */
package com.ralvevex.app13478.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13478.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }

    private val useCouponView: TextView?
    private val containerCoupon: LinearLayout?
    protected var mPromoCodeView: TextInputEditText? = null
    protected var mApplyCouponButton: Button?

    private var isProperCouponUsed = false

    private var onButtonsClickListener: OnButtonsClickListener? = null

    /**
     * One listener serves both clickable views and picks the action by view id. If no listener is
     * registered, an apply tap does nothing.
     */
    private val onClickListener = OnClickListener { view ->
        when (view.id) {
            R.id.enter_coupon -> showPromoCodeView()
            R.id.confirm_button -> {
                // Trimming drops leading and trailing characters up to and including space, so "
                // AB12 " is sent as "AB12". A missing field gives an empty string.
                onButtonsClickListener?.onApplyButtonClicked(mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: "")
            }
        }
    }

    init {
        orientation = VERTICAL

        // getCouponLayout runs while the base class is still being constructed, so overrides must
        // return a value that needs no subclass state.
        View.inflate(context, getCouponLayout(), this)
        useCouponView = findViewById(R.id.enter_coupon)
        containerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)

        setOnClickListener()
        // The whole link text is underlined once here. Text set on the view later would not carry
        // the span.
        val useCouponText = SpannableString(useCouponView?.text)
        useCouponText.setSpan(UnderlineSpan(), 0, useCouponText.length, 0)
        useCouponView?.text = useCouponText
    }

    fun getCouponCode() = if (isProperCouponUsed) mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: "" else ""

    internal abstract fun getCouponLayout(): Int

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(onClickListener)
        useCouponView?.setOnClickListener(onClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        this.onButtonsClickListener = listener
    }

    private fun showPromoCodeView() {
        // A missing container counts as hidden, so showCoupon runs and its null-checked calls do
        // nothing.
        if (containerCoupon != null && containerCoupon.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        containerCoupon?.let {
            // The container shrinks to zero scale and becomes GONE only when the animation ends,
            // so it stays VISIBLE during the shrink.
            it.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .withEndAction {
                        containerCoupon.visibility = View.GONE
                    }.start()
        }
    }

    private fun showCoupon() {
        // Visibility is restored before scaling back to 1, which undoes the zero scale that
        // hideCoupon left behind.
        containerCoupon?.visibility = View.VISIBLE
        containerCoupon?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.start()
    }

    open fun onCouponVerifySuccess() {
        // Puts the approved icon at the right end of the field and marks the code as usable for
        // getCouponCode.
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }
}
