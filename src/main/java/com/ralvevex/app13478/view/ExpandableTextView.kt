/*
 * Toggles an AppCompatTextView between a four-line cap with an end ellipsis and no cap, tracking
 * the state in isExpanded. Every change goes through setExpanded, so the flag and maxLines always
 * agree.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines only, and all of it after a tap; another tap folds it again.
 * restoreExpand() brings back the starting state, e.g. when a recycled view gets a new text.
 */
open class ExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Whether the text starts (and is restored) unfolded. Read while this class is constructed, so
     * overrides must be getters.
     */
    protected open val expandedByDefault: Boolean
        get() = false

    /**
     * Set before init runs, then overwritten there by restoreExpand.
     */
    private var isExpanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        // The view handles its own taps. Setting another click listener replaces this one and
        // stops the toggling.
        setOnClickListener { setExpanded(!isExpanded) }
        restoreExpand()
    }

    fun restoreExpand() {
        setExpanded(expandedByDefault)
    }

    private fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        // Int.MAX_VALUE lifts the cap. For example, a ten-line text shows four lines ending in an
        // ellipsis, then all ten after a tap.
        maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_MAX_LINES
    }

    companion object {
        private const val COLLAPSED_MAX_LINES = 4
    }
}
