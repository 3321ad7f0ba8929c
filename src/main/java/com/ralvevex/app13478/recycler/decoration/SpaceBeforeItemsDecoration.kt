/*
 * Adds a fixed top offset to every item of a RecyclerView.
 */
package com.ralvevex.app13478.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels above every item.
 */
class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item gets the offset too, so the space also appears before the start of the
        // list.
        outRect.top = space
    }
}
