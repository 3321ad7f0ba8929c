/*
 * A LinearLayoutManager whose canScroll checks also require a flag, so RecyclerView stops
 * scrolling on both axes while the flag is false.
 */
package com.ralvevex.app13478.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, for example while a page loads.
 */
class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * The flag can only narrow what the parent allows; it never enables scrolling on an axis the
     * orientation rules out.
     */
    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()
}
