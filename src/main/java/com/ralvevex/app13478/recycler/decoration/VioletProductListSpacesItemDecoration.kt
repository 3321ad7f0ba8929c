/*
 * Computes per-cell offsets for a grid from each cell's column and row, using outer padding on the
 * edges and half-gaps inside, and mirrors them for right-to-left layouts.
 */
package com.ralvevex.app13478.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid of [spanCount] columns: [padding] between cells (half on each side),
 * [paddingRightLeft] at the outer sides of the first and last columns, [paddingTopBottom] above the
 * first row and below the last one.
 */
class VioletProductListSpacesItemDecoration(private val padding: Int,
                                            private val paddingTopBottom: Int,
                                            private val paddingRightLeft: Int,
                                            private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item being removed has no adapter position and is left without offsets.
        if (position == RecyclerView.NO_POSITION) return
        // state.itemCount is the item count for the current layout pass, and it is used to find
        // the last row.
        val itemCount = state.itemCount
        val column = position % spanCount
        // This is the first position in the last row. With 7 items and spanCount 3 it is 6 - 6 % 3
        // = 6, so only position 6 is in the last row. With 6 items it is 5 - 5 % 3 = 3, so
        // positions 3 to 5 are.
        val lastRowStart = (itemCount - 1) - (itemCount - 1) % spanCount

        // With spanCount 1 every cell is both the first and the last column, so both of its sides
        // get paddingRightLeft.
        val start = if (column == 0) paddingRightLeft else padding / 2
        val end = if (column == spanCount - 1) paddingRightLeft else padding / 2
        val top = if (position < spanCount) paddingTopBottom else padding / 2
        val bottom = if (position >= lastRowStart) paddingTopBottom else padding / 2

        // Start and end are swapped in right-to-left layouts, so the outer padding stays on the
        // outer edge of the grid.
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, top, start, bottom)
        } else {
            outRect.set(start, top, end, bottom)
        }
    }
}
