/*
 * Text input layout that swaps the field's background for an error drawable while an error is set
 * and restores the original when the error is cleared. It also removes any color filter from the
 * field background so the drawables show their own colors.
 */
package com.ralvevex.app13478.view.substance

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.google.android.material.textfield.TextInputLayout

class SubstanceValidationTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextInputLayout(context, attrs, defStyleAttr) {

    private var defaultBackground: Drawable? = null
    private val errorBackground = ContextCompat.getDrawable(context, R.drawable.background_validation_error_field_substance)

    override fun setError(errorText: CharSequence?) {
        // Cached on the first setError, before any swap, because the edit text is only attached
        // after construction.
        if (defaultBackground == null)
            defaultBackground = editText?.background

        super.setError(errorText)

        if (errorText != null)
            editText?.background?.clearColorFilter()

        updateBackgroundDrawable(errorText == null)
    }

    /**
     * Runs on every state change such as focus, removing any filter applied since.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateBackgroundColorFilter()
    }

    private fun updateBackgroundColorFilter() {
        val background = editText?.background
        if (background != null && background.colorFilter != null)
            background.clearColorFilter()
    }

    private fun updateBackgroundDrawable(isErrorMsgNull: Boolean) {
        editText?.background = if (isErrorMsgNull) defaultBackground else errorBackground
    }
}
