/*
 * Gives Google Maps a marker image from any drawable resource by rendering it onto a bitmap first.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Draws a (vector) drawable into a bitmap at its own size, as map markers need bitmaps.
 */
fun bitmapDescriptorFromVector(context: Context, @DrawableRes drawableRes: Int): BitmapDescriptor {
    // The !! throws when the resource can't be loaded as a drawable.
    val drawable = ContextCompat.getDrawable(context, drawableRes)!!
    // A drawable with no intrinsic size reports -1; the floor of 1 keeps createBitmap from
    // rejecting the size.
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    // Bounds must be set before draw, or the drawable paints into an empty rectangle.
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
