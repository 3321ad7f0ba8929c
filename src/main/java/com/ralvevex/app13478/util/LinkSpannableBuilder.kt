/*
 * Wraps text in a SpannableString and lets callers chain addLink calls, which attach click
 * handlers drawn in a link color without underline. build returns the same spannable that those
 * calls changed.
 */
package com.ralvevex.app13478.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

class LinkSpannableBuilder(text: String?,
                           @ColorInt private val linkColor: Int) {

    private val spannable = SpannableString(text)

    /**
     * The range starts at startIdx and stops before endIdx. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
     * span from growing over text inserted at its edges, and the color defaults to the one given
     * to the constructor.
     */
    @JvmOverloads
    fun addLink(  startIdx: Int,
                        endIdx: Int,
                        clickableSpan: ClickableSpan,
                        @ColorInt linkColor: Int = this.linkColor): LinkSpannableBuilder {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickableSpan.onClick(widget)
            }

            // super applies the default link styling first, so the underline and color are then
            // overridden.
            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = false
                drawState.color = linkColor
            }
        }, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun build() = spannable
}
