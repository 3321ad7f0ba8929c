/*
 * Checks the password field with isValidPassword and reports a failure through one of three
 * channels, picked by which optional views were passed. A TextInputLayout comes first, then a
 * separate error TextView with a recoloured background stroke, and otherwise a toast. On success
 * the same channel is cleared. Calling isValid again after the user corrects the input therefore
 * removes the earlier error.
 */
package com.ralvevex.app13478.util.validation

import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class PasswordValidator @JvmOverloads constructor(private val passwordEdit: EditText,
                        private val passwordLayout: TextInputLayout? = null,
                        private val passwordErrorView: TextView? = null,
                        private val defaultStrokeColor: Int = 0,
                        private val errorStrokeColor: Int = 0) : BaseValidator {
    override fun isValid(): Boolean {
        val enteredPassword = passwordEdit.text.toString()
        if (!isValidPassword(enteredPassword)) {
            if (passwordLayout != null) {
                passwordLayout.error = passwordLayout.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)
            } else if (passwordErrorView != null) {
                passwordErrorView.visible()
                passwordErrorView.text = passwordErrorView.resources.getString(R.string.WRONG_PASSWORD_VALIDATION)

                // A stroke colour of 0 means "not set". The background is recoloured only when
                // both colours were given and the edit text has a background.
                if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                    passwordEdit.colorizeBackgroundStroke(errorStrokeColor)
                }
            } else {
                // With neither view given, a toast is the only feedback, so there is nothing to
                // clear on success.
                passwordEdit.context.showErrorToast(R.string.WRONG_PASSWORD_VALIDATION)
            }
            passwordEdit.requestFocus()
            return false
        }
        if (passwordLayout != null) {
            passwordLayout.error = null
        } else if (passwordErrorView != null) {
            passwordErrorView.gone()

            if (passwordEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                passwordEdit.colorizeBackgroundStroke(defaultStrokeColor)
            }
        }
        return true
    }
}
