/*
 * Resets a swipe-to-refresh layout when its screen is paused or left: no refreshing state, no
 * cached drawing and no running animation.
 */
package com.ralvevex.app13478.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops a running refresh and clears its spinner, so a paused screen does not come back with a
 * frozen indicator.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    @Suppress("DEPRECATION")
    destroyDrawingCache()
    clearAnimation()
}
