/*
 * Adds a fixed left and right offset to every item of a RecyclerView.
 */
package com.ralvevex.app13478.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R

/**
 * Puts the same space on the left and the right of every item: a gap of twice the space between
 * the items of a horizontal list, side margins in a vertical one.
 */
class HorizontalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Without a context the space is 0, and items are not offset.
     */
    private val space = context?.resources?.getDimensionPixelSize(R.dimen.recycler_horizontal_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Both sides are set on every item, so the first and last items get an outer space equal
        // to half the gap between items.
        outRect.left = space
        outRect.right = space
    }
}
