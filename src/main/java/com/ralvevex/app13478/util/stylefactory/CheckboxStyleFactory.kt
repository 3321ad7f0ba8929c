/*
 * Builds checkbox drawables that switch images by checked state. Each function loads an unchecked
 * and a checked drawable, passes only the checked one to colorizeDrawable with brandColor, and
 * registers both in a StateListDrawable. The two functions differ only in which drawable resources
 * they load.
 */
package com.ralvevex.app13478.util.stylefactory

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

fun roundCheckbox(context: Context, brandColor: Int): StateListDrawable {
    val uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_normal)
    // The safe call skips colorizeDrawable if the resource lookup returns null.
    val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_blueberry_check_checked)?.also {
        colorizeDrawable(it, brandColor)
    }
    // A StateListDrawable uses the first entry whose state set matches. Checked must therefore be
    // added before the unchecked entries, or the checked image would never be picked.
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedDrawable)
    }
}

fun rectangleCheckbox(context: Context, brandColor: Int): StateListDrawable {
    val uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_section_check_box)
    val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_section_selected_check_box)?.also {
        colorizeDrawable(it, brandColor)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)
        addState(intArrayOf(android.R.attr.state_enabled), uncheckedDrawable)
    }
}
