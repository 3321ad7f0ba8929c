/*
 * Gives every item of a horizontal list trailing space, gives the first item leading space as
 * well, and mirrors both for right-to-left layouts.
 */
package com.ralvevex.app13478.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R

/**
 * Spaces the items of a horizontal booking list (staff, dates, times) evenly: the first item gets
 * the space at its start, every item at its end.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Without a context the space is 0, and the decoration then adds nothing.
     */
    private val space = context?.resources?.getDimensionPixelSize(R.dimen.booking_substance_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // getChildAdapterPosition returns NO_POSITION (-1) for an item being removed, so such an
        // item gets no leading space.
        val start = if (parent.getChildAdapterPosition(view) == 0) space else 0
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // In a right-to-left layout the list starts on the right, so the trailing space goes
            // on the left and the first item's leading space goes on the right.
            outRect.set(space, 0, start, 0)
        } else {
            outRect.set(start, 0, space, 0)
        }
    }
}
