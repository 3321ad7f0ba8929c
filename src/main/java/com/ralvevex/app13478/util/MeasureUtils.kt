/*
 * Converts between dp, px and sp using the display density of the given resources.
 */
package com.ralvevex.app13478.util

import android.content.res.Resources
import java.util.Random

fun dp2px(resources: Resources, dpValue: Float): Int {
    val scale = resources.getDisplayMetrics().density
    // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5 instead
    // of 4.
    return (dpValue * scale + 0.5f).toInt()
}

fun px2sp(resources: Resources, pxValue: Float): Float {
    return pxValue / resources.displayMetrics.scaledDensity
}

/**
 * Picks a whole dp in [fromDp, toDp). toDp must be greater than fromDp, or nextInt throws.
 */
fun randomPxSize(resources: Resources, fromDp: Int, toDp: Int): Int {
    return dp2px(resources, (fromDp + Random().nextInt(toDp - fromDp)).toFloat())
}
