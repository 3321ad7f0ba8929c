/*
 * Styles option pickers for one visual variant, where the selection is shown by swapping drawables
 * inside the picker itself. For a color option, it builds the normal, white and selected drawables
 * from the context on each call. White is handled by setWhiteColorIfNeed, which picks one of three
 * white drawables. Other colors get the selected or normal layered drawable, filled with the
 * option's color. For a text option, one background drawable is tinted per state: the brand color
 * with white text when selected, white with a grey text color otherwise. brandColor matters only
 * in the text path, and rootView is never used.
 */
package com.ralvevex.app13478.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13478.util.getColorDisableWhiteDrawable
import com.ralvevex.app13478.util.getColorNormalDrawable
import com.ralvevex.app13478.util.getColorNormalWhiteDrawable
import com.ralvevex.app13478.util.getColorSelectedColorDrawable
import com.ralvevex.app13478.util.getColorSelectedWhiteDrawable
import com.ralvevex.app13478.util.getNormalDrawable
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

class BlueberrySetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, @ColorInt brandColor: Int, rootView: View?) {
        val normalDrawable = getColorNormalDrawable(imageView.context)
        val normalWhiteDrawable = getColorNormalWhiteDrawable(imageView.context)
        val disableWhiteDrawable = getColorDisableWhiteDrawable(imageView.context)
        val selectedWhiteDrawable = getColorSelectedWhiteDrawable(imageView.context)
        val selectedColorDrawable = getColorSelectedColorDrawable(imageView.context)

        // Passes 0 as brandColor because this variant's white branch ignores it. A true result
        // means the ImageView already has its white drawable, so the colored branch below must not
        // overwrite it.
        if (setWhiteColorIfNeed(imageView, selectedWhiteDrawable, normalWhiteDrawable, disableWhiteDrawable, pickerValueState, color, 0)) {
            return
        }

        when (pickerValueState) {
            PickerValueState.SELECTED -> setupOptionColor(imageView, color, selectedColorDrawable, true)
            PickerValueState.DISABLE -> {
                // Dims the normal swatch to 20 of 255 before it is filled. The SELECTED and
                // UNSELECTED branches do not set alpha on their drawables.
                normalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, normalDrawable, false)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalDrawable, true)
        }
    }

    override fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable, normalWhiteCircularDrawable: Drawable, disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String, @ColorInt brandColor: Int, rootView: View?): Boolean {
        // For example, "#ffffff" takes the white branch, while "#ff0000" returns false and goes
        // through setupOptionColor.
        if (color != WHITE_COLOR) {
            return false
        }

        when (pickerValueState) {
            // Each state gets its own white drawable, so a selected white swatch looks different
            // from an unselected one without any tinting.
            PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
            PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
            PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
        }
        return true
    }

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, @ColorInt brandColor: Int, rootView: View?) {
        // One drawable serves all three states. The state decides only the tint, the text color
        // and whether the view can be clicked.
        val drawable: Drawable = getNormalDrawable(textView.context)
        when (pickerValueState) {
            // A selected option is filled with the brand color and shows white text, so this is
            // the only state where brandColor changes the result.
            PickerValueState.SELECTED -> setupBlueberryTextOption(textView, drawable, brandColor, Color.WHITE, true)
            // Disabled and unselected share a white background and differ only in text color and
            // clickability.
            PickerValueState.DISABLE -> setupBlueberryTextOption(textView, drawable, Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable), false)
            PickerValueState.UNSELECTED -> setupBlueberryTextOption(textView, drawable, Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_blue_grey_2), true)
        }
    }

    /**
     * Tints the background before assigning it, so the view never shows the drawable untinted.
     */
    private fun setupBlueberryTextOption(textView: TextView, drawable: Drawable, @ColorInt drawableColor: Int, @ColorInt textColor: Int, isClickable: Boolean) {
        drawable.colorizeDrawable(drawableColor)
        textView.background = drawable

        textView.setTextColor(textColor)
        textView.isClickable = isClickable
    }
}
