/*
 * Styles the option pickers on a product page from each option's PickerValueState: color swatches
 * shown in an ImageView and text options shown in a TextView. Subclasses choose the drawables and
 * colors for each state. For color options, setupColorValueState calls setWhiteColorIfNeed first,
 * and a true result means the view is already styled, so the caller returns early. The two
 * protected helpers do the last step: they set the drawable and the clickability.
 */
package com.ralvevex.app13478.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13478.util.parseColor

abstract class BaseSetupOptionsPerformer {

    companion object {

        /**
         * Subclasses use this as a Drawable alpha after toInt(), so a disabled swatch is drawn at
         * 20 of 255.
         */
        const val ALPHA = 20f
        /**
         * Matched by exact string equality, so only this lowercase spelling takes the white
         * branch; "#FFFFFF" does not.
         */
        const val WHITE_COLOR = "#ffffff"

        protected const val STROKE_WIDTH = 2
    }

    abstract fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable, normalWhiteCircularDrawable: Drawable, disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String, @ColorInt brandColor: Int = 0, rootView: View? = null): Boolean

    abstract fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, @ColorInt brandColor: Int = 0, rootView: View? = null)

    protected fun setupOptionColor(imageView: ImageView, color: String, drawable: Drawable, isClickable: Boolean) {
        // Requires a LayerDrawable that has a GradientDrawable layer with id selected_background.
        // Any other drawable makes a cast throw.
        val selectedDrawable = (drawable as LayerDrawable).findDrawableByLayerId(R.id.selected_background) as GradientDrawable

        selectedDrawable.setColor(parseColor(color))
        // The width is in pixels. Every colored swatch gets the same black border whatever its
        // state.
        selectedDrawable.setStroke(STROKE_WIDTH, Color.BLACK)

        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    /**
     * Unlike setupOptionColor, this uses the drawable as given, with no fill color or stroke
     * applied.
     */
    protected fun setupWhiteColor(imageView: ImageView, drawable: Drawable, isClickable: Boolean) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    abstract fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, @ColorInt brandColor: Int, rootView: View? = null)
}
