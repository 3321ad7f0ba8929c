/*
 * Pads the bottom of a content view by the height hidden below the window's visible frame, so a
 * soft keyboard does not cover it. A global layout listener recomputes that height on every layout
 * pass of the decor view. The init block attaches it straight away, while enable and disable add
 * or remove it on API 19 and above. The companion hides the keyboard for the focused view.
 */
package com.ralvevex.app13478.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView: View = act.window.decorView

    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            decorView.getWindowVisibleDisplayFrame(r)
            // Example: heightPixels 1920 and visible bottom 1200 give 720 pixels of padding, while
            // a bottom of 1920 gives 0 and clears it.
            val heightDiff: Int = decorView.context.resources.displayMetrics.heightPixels - r.bottom
            if (heightDiff != 0) {
                val estimatedKeyboardHeight = heightDiff
                // Padding is set only when it changes, because setPadding requests layout, which
                // fires this listener again.
                if (contentView.paddingBottom != estimatedKeyboardHeight) {
                    // Left, top and right padding are reset to 0 as well.
                    contentView.setPadding(0, 0, 0, estimatedKeyboardHeight)
                }
            } else {
                if (contentView.paddingBottom != 0) {
                    contentView.setPadding(0, 0, 0, 0)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {
        /**
         * Does nothing when the activity is null or no view has focus.
         */
        fun hideKeyboard(act: Activity?) {
            act?.currentFocus?.let {
                (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        act.currentFocus!!.windowToken, 0)
            }
        }
    }
}
