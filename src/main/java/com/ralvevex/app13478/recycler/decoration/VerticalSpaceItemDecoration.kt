/*
 * Spaces a vertical list so that every gap, including the ones at the top and bottom, equals one
 * dimension resource.
 */
package com.ralvevex.app13478.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R

/**
 * Puts the same space above the first item and below every item, so a vertical list of cards is
 * evenly spaced.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Without a context the space is 0, and items are not offset.
     */
    private val space = context?.resources?.getDimensionPixelSize(R.dimen.recycler_vertical_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only adapter position 0 gets top space; every other item relies on the bottom space of
        // the item above it. An item being removed has NO_POSITION, so it gets no top space.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
        outRect.bottom = space
    }
}
