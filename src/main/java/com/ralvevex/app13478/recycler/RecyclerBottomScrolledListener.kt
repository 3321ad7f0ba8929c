/*
 * Scroll listener that calls BottomScrolledListener.onScrolled on every scroll event in which the
 * end of the list is reached, so it can fire repeatedly while the list stays at the end.
 */
package com.ralvevex.app13478.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {
    interface BottomScrolledListener {

        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val itemCount = layoutManager.itemCount
        val firstVisibleItems = layoutManager.findFirstVisibleItemPosition()

        // Example: 5 children starting at position 15 of 20 items gives 20 >= 20, so it fires.
        if (visibleItemCount + firstVisibleItems >= itemCount) {
            listener.onScrolled()
        }
    }
}
