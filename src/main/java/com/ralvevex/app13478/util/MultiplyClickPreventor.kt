/*
 * Blocks repeated taps by making a view unclickable and making it clickable again 100 ms later
 * through the view's own message queue.
 */
package com.ralvevex.app13478.util

import android.view.View

private const val DISABLE_DURATION = 100

fun preventMultipleClick(v: View) {
    v.isClickable = false

    postDelayedEnable(v)
}

private fun postDelayedEnable(v: View) {
    v.postDelayed({
        v.isClickable = true
    }, DISABLE_DURATION.toLong())
}
