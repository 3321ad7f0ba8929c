/*
 * Supplies the wave edge's width coefficients and an easing that stays 0 below the threshold, then
 * rises linearly.
 */
package com.ralvevex.app13478.view.animation

const val ALPHA_FUNCTION_THRESHOLD = 0.9f

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)

internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)

fun cutoffFunction(offset: Float,
                   threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    // With the default threshold, offset 0.95 gives (0.95 - 0.9) / 0.1 = 0.5.
    return if (offset < threshold) {
        0f
    } else {
        (offset - threshold) / (1f - threshold)
    }
}
