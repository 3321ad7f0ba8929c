/*
 * Validates an email EditText with isValidEmail and shows the result in a way chosen by which
 * optional arguments were given. The options are a TextInputLayout error, a separate error
 * TextView with a recolored background stroke, a color filter plus error hint on the background,
 * or an error toast. A layout takes precedence over the error view, and stroke colors of 0 count
 * as unset.
 */
package com.ralvevex.app13478.util.validation

import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmailValidator @JvmOverloads constructor(private val emailEdit: EditText,
                     private val emailLayout: TextInputLayout?  = null,
                     private val emailErrorView: TextView? = null,
                     private val defaultStrokeColor: Int = 0,
                     private val errorStrokeColor: Int = 0
                     ) : BaseValidator {

    private val resources = emailEdit.resources

    override fun isValid(): Boolean {
        return if (isValidEmail(emailEdit.text.toString())) {
            if (emailLayout != null) {
                emailLayout.error = null
            } else {
                if (emailErrorView != null) {
                    gone(emailErrorView)
                    if (emailEdit.background != null &&
                        defaultStrokeColor != 0) {
                        // The stroke is recolored only when both colors are non-zero. On success
                        // it is set back to defaultStrokeColor.
                        errorStrokeColor.also {
                            if (it != 0) {
                                colorizeBackgroundStroke(emailEdit, defaultStrokeColor)
                            }
                        }
                    }
                } else {
                    if (emailEdit.background != null &&
                        defaultStrokeColor != 0 &&
                        errorStrokeColor != 0) {
                        // mutate keeps the color filter from spreading to other views that share
                        // this drawable's constant state.
                        emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
            true
        } else {
            if (emailLayout != null) {
                // Every failure path uses the EMPTY_FIELD string, whatever the input was.
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else {
                if (emailErrorView != null) {
                    visible(emailErrorView)
                    emailErrorView.text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)
                    if (emailEdit.background != null &&
                        defaultStrokeColor != 0) {
                        errorStrokeColor.also {
                            if (it != 0) {
                                colorizeBackgroundStroke(emailEdit, it)
                            }
                        }
                    }
                } else {
                    if (emailEdit.background != null &&
                        defaultStrokeColor != 0 &&
                        errorStrokeColor != 0) {
                        emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                        // The hint appears only while the field is empty; typed text is left as
                        // is.
                        emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                        emailEdit.setHintTextColor(errorStrokeColor)
                    } else {
                        // Reached when no layout, no error view and no usable color pair were
                        // given, for example with errorStrokeColor left at 0.
                        showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                    }
                }
            }
            // Focus moves to the field on every failure path.
            emailEdit.requestFocus()
            false
        }
    }
}
