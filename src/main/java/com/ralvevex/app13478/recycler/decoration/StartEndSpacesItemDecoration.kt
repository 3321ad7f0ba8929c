/*
 * Adds equal left and right offsets of a fixed pixel size to every item.
 */
package com.ralvevex.app13478.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels at the start and at the end of every item of a horizontal list.
 */
class StartEndSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Because left and right are equal, right-to-left layouts give the same result.
        // Neighbouring items end up two spaces apart.
        outRect.left = space
        outRect.right = space
    }
}
