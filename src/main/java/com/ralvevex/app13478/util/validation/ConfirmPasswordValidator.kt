/*
 * Checks that the password and confirmation fields hold exactly the same text, untrimmed, so "abc"
 * and "abc " fail. The error goes on the password layout, or into a toast when there is none,
 * while focus moves to the confirmation field.
 */
package com.ralvevex.app13478.util.validation

import android.widget.EditText

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(private val passwordLayout: TextInputLayout?,
                               private val passwordEdit: EditText,
                               private val confirmPasswordEdit: EditText) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        return if (passwordEdit.text.toString() == confirmPasswordEdit.text.toString()) {
            // Clears an error left by an earlier failed call.
            passwordLayout?.error = null
            true
        } else {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            confirmPasswordEdit.requestFocus()
            false
        }
    }
}
