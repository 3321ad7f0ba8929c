/*
 * Styles option pickers for a variant that marks the selection with a stroke on an enclosing
 * rootView instead of a distinct selected drawable. Each call first resets the stroke to white, or
 * to the given color in the text path. Only the SELECTED state then paints the stroke in the brand
 * color. Color swatches share the normal drawables across states, and a disabled swatch is dimmed
 * by alpha. Text options keep one text color for both pickable states and switch to a disabled
 * color when not pickable. If rootView is null, only the ImageView or TextView changes.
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
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke

class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, @ColorInt brandColor: Int, rootView: View?) {
        val normalDrawable = getColorNormalDrawable(imageView.context)
        val normalWhiteDrawable = getColorNormalWhiteDrawable(imageView.context)
        val disableWhiteDrawable = getColorDisableWhiteDrawable(imageView.context)
        // Clears any brand-colored stroke left from an earlier state before this state is decided,
        // since only SELECTED paints it again.
        rootView?.colorizeBackgroundStroke(Color.WHITE)

        // Passes the normal white drawable as the selected one too. A selected white swatch is
        // marked only by the root stroke that setWhiteColorIfNeed paints.
        if (setWhiteColorIfNeed(imageView, normalWhiteDrawable, normalWhiteDrawable, disableWhiteDrawable, pickerValueState, color, brandColor, rootView)) {
            return
        }

        when (pickerValueState) {
            PickerValueState.SELECTED -> {
                // The selected state differs from the unselected one only by this stroke, because
                // both use normalDrawable.
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, normalDrawable, true)
            }
            PickerValueState.DISABLE -> {
                // Dims the swatch to 20 of 255 and makes it unclickable. The root stroke stays
                // white from the reset above.
                normalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, normalDrawable, false)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalDrawable, true)
        }
    }

    override fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable, normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable, pickerValueState: PickerValueState, color: String, @ColorInt brandColor: Int, rootView: View?): Boolean {
        if (color != WHITE_COLOR) {
            return false
        }

        when (pickerValueState) {
            // Mirrors the colored path: the brand stroke marks selection, and the swatch itself
            // matches the unselected one.
            PickerValueState.SELECTED -> {
                rootView?.colorizeBackgroundStroke(brandColor)
                setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
            }
            PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
            PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
        }
        return true
    }

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, @ColorInt brandColor: Int, rootView: View?) {
        when (pickerValueState) {
            // Here brandColor becomes the root stroke. The unselected and disabled states use
            // white, which hides the highlight.
            PickerValueState.SELECTED -> setupSubstanceTextOption(rootView, textView, brandColor, true)
            // The disabled text color is set here; the pickable states get the normal one back in
            // setupSubstanceTextOption, so a reused view never keeps the dimmed one.
            PickerValueState.DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable))
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }
            PickerValueState.UNSELECTED -> setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
        }
    }

    /**
     * The stroke color is the only visual difference between selected and unselected text options.
     */
    private fun setupSubstanceTextOption(rootView: View?, textView: TextView, @ColorInt color: Int, isClickable: Boolean) {
        rootView?.colorizeBackgroundStroke(color)
        if (isClickable) textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_blue_grey_2))
        textView.isClickable = isClickable
    }
}
