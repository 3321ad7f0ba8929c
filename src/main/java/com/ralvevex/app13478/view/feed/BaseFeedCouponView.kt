/*
 * An abstract feed card for a coupon. init finds the code, description and copy views; bindModel
 * fills them and makes the copy button put the coupon code on the clipboard as plain text, then
 * show a success toast.
 */
package com.ralvevex.app13478.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast

/**
 * Base for feed cards that advertise a coupon: its code and description, and a button that copies
 * the code to the clipboard.
 */
abstract class BaseFeedCouponView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var couponCodeView: TextView
    protected lateinit var couponDescriptionView: TextView
    protected lateinit var copyBtn: TextView

    /**
     * Subclasses call this before finding their own views, keeping the shared lateinit views set
     * first.
     */
    override fun init() {
        super.init()
        couponCodeView = findViewById(R.id.coupon_code)
        couponDescriptionView = findViewById(R.id.coupon_description)
        copyBtn = findViewById(R.id.copy_button)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Bind this view only with coupon items, because a missing coupon throws here.
        val coupon = model.couponFeed!!
        couponCodeView.text = coupon.code
        couponDescriptionView.text = coupon.description
        // The listener captures this bind's code, so each rebind copies the current coupon.
        copyBtn.setOnClickListener { copyCode(coupon.code) }
    }

    private fun copyCode(code: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries a label from resources alongside the code; the toast is shown only
        // after the clipboard has been set.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.view_coupon_code_clip_label), code))
        showToast(context, R.string.view_coupon_code_copied, ToastType.SUCCESS)
    }
}
