/*
 * Extends MaterialCalendarView with one setter that loads a typeface from the app's assets and
 * applies it to the first TextView in the calendar's view tree.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * The events calendar: a MaterialCalendarView whose month title can take a font from the assets.
 */
class EventCalendarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : MaterialCalendarView(context, attrs) {

    /**
     * Sets the month title's font, e.g. "fonts/avenir_black.ttf" from the app's assets.
     */
    fun setHeaderTextTypeFace(fontAssetPath: String) {
        // createFromAsset throws when the path names no readable font. It loads the font anew on
        // every call.
        val typeface = Typeface.createFromAsset(context.assets, fontAssetPath)
        // If the tree holds no TextView, nothing changes.
        findTitle(this)?.typeface = typeface
    }

    /**
     * The month title is the first text in the calendar: its top bar comes before the month pages.
     */
    private fun findTitle(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findTitle(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
