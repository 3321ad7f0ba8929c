/*
 * Snaps a RecyclerView so the chosen item's start edge meets the padded start of the list.
 * RecyclerView's snapping asks findSnapView for the target, which startView picks; it then asks
 * calculateDistanceToFinalSnap how far to scroll so that item's decorated start lands on
 * startAfterPadding. Only a LinearLayoutManager gets a target. A list already showing its last
 * item in full gets none, so no snap scroll happens.
 */
package com.ralvevex.app13478.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest the list's start edge to that edge, instead of centring it.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Index 0 holds the x distance and index 1 the y distance; an axis that can't scroll stays
        // 0.
        val distance = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = distanceToStart(targetView, horizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = distanceToStart(targetView, verticalHelper(layoutManager))
        }
        return distance
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // A list that can't scroll horizontally is treated as vertical.
        val helper = if (layoutManager.canScrollHorizontally()) horizontalHelper(layoutManager) else verticalHelper(layoutManager)
        return startView(layoutManager, helper)
    }

    /**
     * Negative when the item is partly scrolled off; for example, an item starting at -40 with 16
     * pixels of padding gives -56, a scroll of 56 pixels back toward the start.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
            helper.getDecoratedStart(targetView) - helper.startAfterPadding

    /**
     * The first visible item, or the next one once less than half of the first is showing; none
     * at the end of the list, so the last items are not pulled back.
     */
    private fun startView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return null
        val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // This covers a list scrolled to its end: snapping there would pull the last items away
        // from the end edge.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null

        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        // For an item 200 pixels long, an end at 120 keeps it as the target because 120 >= 100; an
        // end at 80 moves the target to the next item.
        val visibleEnd = helper.getDecoratedEnd(firstView)
        // The second test excludes an item of zero size, whose end of 0 would pass 0 >= 0 / 2.
        return if (visibleEnd >= helper.getDecoratedMeasurement(firstView) / 2 && visibleEnd > 0) {
            firstView
        } else {
            // Null when the next item is not laid out; then there is no snap.
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            OrientationHelper.createHorizontalHelper(layoutManager)

    private fun verticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            OrientationHelper.createVerticalHelper(layoutManager)
}
