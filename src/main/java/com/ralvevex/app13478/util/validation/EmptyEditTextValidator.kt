/*
 * Fails when the EditText's trimmed text is empty, so whitespace-only input fails too. The error
 * goes to the layout if present, otherwise into a toast, and focus returns to the field. Success
 * clears any earlier layout error.
 */
package com.ralvevex.app13478.util.validation

import android.widget.EditText

import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * editLayout defaults to null but comes before required parameters, so Kotlin callers can omit it
 * only with named arguments.
 */
class EmptyEditTextValidator(private val editLayout: TextInputLayout? = null,
                             private val editText: EditText,
                             private val errorMsgId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        val text = trimmedText(editText)
        return if (text.isEmpty()) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
            false
        } else {
            editLayout?.error = null
            true
        }
    }
}
