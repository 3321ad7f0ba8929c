/*
 * Applies a brand colour to buttons: circular progress buttons get indeterminate mode and a filled
 * style, and plain buttons have their background tinted.
 */
package com.ralvevex.app13478.util

import android.graphics.drawable.Drawable
import android.widget.Button
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.isIndeterminateProgressMode = true
        it.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    buttons.forEach {
        // Declaring the type as non-null Drawable makes a button without a background throw here.
        val background: Drawable = it.background
        colorizeDrawable(background, brandColor)
    }
}
