/*
 * Checks the phone EditText's trimmed text with isValidCellPhone. A failure is reported as the
 * layout's error text or, with no layout, as an error toast, and the field is focused. Success
 * clears any earlier layout error.
 */
package com.ralvevex.app13478.util.validation

import android.widget.EditText

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(private val phoneLayout: TextInputLayout?,
                         private val phoneEdit: EditText) : BaseValidator {
    /**
     * Resolved once at construction; the toast path passes the resource id instead.
     */
    private val errorMsg = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        val phone = trimmedText(phoneEdit)
        return if (isValidCellPhone(phone)) {
            phoneLayout?.error = null
            true
        } else {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            phoneEdit.requestFocus()
            false
        }
    }
}
