/*
 * Loads the circular background drawables a picker uses for its normal, selected and disabled
 * looks, with separate variants for white items. Each function calls ContextCompat.getDrawable
 * with a fixed resource, and the !! asserts that the result is not null.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R

fun getNormalDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_circular_normal)!!
}

fun getColorNormalDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal)!!
}

fun getColorSelectedColorDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected)!!
}

/**
 * The _for_white variants cover normal, disabled and selected. They are the only group here with a
 * disabled drawable.
 */
fun getColorNormalWhiteDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_color_circular_normal_for_white)!!
}

fun getColorDisableWhiteDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_color_circular_disable_for_white)!!
}

fun getColorSelectedWhiteDrawable(context: Context): Drawable {
    return ContextCompat.getDrawable(context, R.drawable.background_color_circular_selected_for_white)!!
}
