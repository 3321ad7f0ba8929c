/*
 * Recolours drawables in place, either with a colour filter over the whole image or by redrawing
 * the stroke of a shape drawable. The @JvmName functions serve Java callers.
 */
package com.ralvevex.app13478.util.extension.android

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.ralvevex.app13478.util.dp2px

/**
 * The stroke width in dp, turned into pixels by dp2px with the system resources.
 */
private const val STROKE_WIDTH_DP = 1f

/**
 * Tints the drawable in place: the change reaches every view showing this drawable instance, and
 * only them, since it is mutated first.
 */
fun Drawable.colorizeDrawable(@ColorInt color: Int) {
    // SRC_ATOP paints the colour only over the drawable's own pixels, so transparent areas stay
    // transparent and the shape is kept.
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}

@JvmName("colorizeDrawableOf")
fun colorizeDrawable(drawable: Drawable, @ColorInt color: Int) = drawable.colorizeDrawable(color)

/**
 * Repaints the stroke of a shape drawable; other drawables have no stroke and are left as they
 * are.
 */
fun Drawable.colorizeBackgroundDrawableStroke(@ColorInt color: Int) {
    (mutate() as? GradientDrawable)?.setStroke(dp2px(Resources.getSystem(), STROKE_WIDTH_DP), color)
}

/**
 * A null drawable is skipped without error.
 */
@JvmName("colorizeBackgroundDrawableStrokeOf")
fun colorizeBackgroundDrawableStroke(drawable: Drawable?, @ColorInt color: Int) {
    drawable?.colorizeBackgroundDrawableStroke(color)
}
