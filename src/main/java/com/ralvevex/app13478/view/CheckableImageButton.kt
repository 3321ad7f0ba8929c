/*
 * An image button that keeps a checked flag and exposes it to both drawables and accessibility
 * services. setChecked acts only on a real change: it rebuilds the drawable state so a selector
 * can match state_checked, then sends a content-changed event. The accessibility delegate reads
 * isChecked each time it is called, so events and node info report the current state.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.ralvevex.app13478.R

class CheckableImageButton @JvmOverloads constructor(context: Context,
                                attrs: AttributeSet? = null,
                                defStyleAttr: Int = R.attr.imageButtonStyle) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {

    private var mChecked: Boolean = false

    init {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                event.isChecked = isChecked
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = isChecked
            }
        })
    }


    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        // Goes through the isChecked property setter, which is setChecked, so the drawable refresh
        // and the accessibility event happen.
        isChecked = !mChecked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray
        if (mChecked) {
            // Reserves extra slots for the checked state before merging it into the parent's
            // states. mergeDrawableStates needs that room at the end of the array.
            drawableState = View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.size), DRAWABLE_STATE_CHECKED)
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    companion object {
        private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
    }
}
