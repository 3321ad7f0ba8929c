/*
 * Shows a count as centred text on an oval GradientDrawable that is kept as the background.
 * setBadgeColor recolours that drawable in place, and setNotificationCount only rewrites the text.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**
 * A round badge with a count of unread notifications; counts above MAX_SHOWN_COUNT show as "99+".
 */
class NotificationBadgeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val badge = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    init {
        gravity = Gravity.CENTER
        background = badge
    }

    fun setNotificationCount(count: Int) {
        // For example, 150 shows "99+" and 99 shows "99". Zero and negative counts are shown as
        // they are.
        text = if (count > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else count.toString()
    }

    fun setBadgeColor(@ColorInt color: Int) {
        badge.setColor(color)
    }

    companion object {
        private const val MAX_SHOWN_COUNT = 99
    }
}
