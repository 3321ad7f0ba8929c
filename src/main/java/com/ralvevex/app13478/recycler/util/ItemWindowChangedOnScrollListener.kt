/*
 * Reports the range of fully visible item positions each time scrolling comes to rest, but only if
 * that range differs from the last one reported.
 */
package com.ralvevex.app13478.recycler.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.Volatile

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager, val onItemWindowChanged: (Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {

    /**
     * Both fields start at -1, the value the find methods return when no item is fully visible, so
     * an initial empty window is never reported.
     */
    @Volatile
    var previousFirstPosition = -1
    @Volatile
    var previousLastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val currentFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val currentLastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // For example, coming to rest at (0, 4) twice in a row fires the callback only the
            // first time.
            if (currentFirstPosition != previousFirstPosition || currentLastPosition != previousLastPosition) {
                onItemWindowChanged.invoke(Pair(currentFirstPosition, currentLastPosition))
                previousFirstPosition = currentFirstPosition
                previousLastPosition = currentLastPosition
            }
        }
    }

}
