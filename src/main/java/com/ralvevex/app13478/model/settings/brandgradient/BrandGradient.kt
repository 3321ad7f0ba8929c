/*
 * Turns the two colour strings into the int pair that gradients take.
 */
package com.ralvevex.app13478.model.settings.brandgradient

import android.graphics.Color

/**
 * The two brand colours ("#RRGGBB") a gradient runs between.
 */
data class BrandGradient(val startColor: String,
                         val endColor: String)

/**
 * Color.parseColor throws IllegalArgumentException on a malformed colour string.
 */
fun BrandGradient.colors(): IntArray = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))

/**
 * Renamed on the JVM; otherwise it would share the extension's signature colors(BrandGradient).
 */
@JvmName("gradientColors")
fun colors(gradient: BrandGradient): IntArray = gradient.colors()
