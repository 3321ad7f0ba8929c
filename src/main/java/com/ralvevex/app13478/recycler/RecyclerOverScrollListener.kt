/*
 * Invokes the given callback on every scroll event while the last adapter item is visible; linear
 * and staggered-grid layout managers are supported.
 */
package com.ralvevex.app13478.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener constructor(
    private val layoutManager: RecyclerView.LayoutManager,
    private val onOverScrollListener: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemsPosition = getLastVisiblePosition(layoutManager)

        // With 10 items, firing needs last visible position 9; an empty list gives itemCount - 1 =
        // -1, so a result of -1 still fires.
        if (lastVisibleItemsPosition >= totalItemCount - 1) {
            onOverScrollListener()
        }
    }

    private fun getLastVisiblePosition(
        layoutManager: RecyclerView.LayoutManager): Int {

        // Any other layout manager type throws IllegalArgumentException on the first scroll
        // callback.
        return when (layoutManager) {
            is LinearLayoutManager ->
                layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                // Staggered grids report one last-visible position per span; the largest of them
                // is used.
                layoutManager.findLastVisibleItemPositions(null).max()!!
            }
            else -> throw IllegalArgumentException(
                "Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got ${layoutManager.javaClass.simpleName}")
        }
    }
}
