/*
 * Scroll listener that calls TopScrolledListener.onScrolled on every scroll event in which the
 * child count plus the last visible position reaches the item count.
 */
package com.ralvevex.app13478.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {
    interface TopScrolledListener {

        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val itemCount = layoutManager.itemCount

        // Example: 4 children, last visible position 16 and 20 items gives 20 >= 20, so it fires.
        if (visibleItemCount + layoutManager.findLastVisibleItemPosition() >= itemCount) {
            listener.onScrolled()
        }
    }
}
