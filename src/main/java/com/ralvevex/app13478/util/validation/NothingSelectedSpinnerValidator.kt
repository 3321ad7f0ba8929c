/*
 * Treats a spinner still at position 0 as having nothing chosen. It then shows an error toast and
 * focuses the spinner; any other position passes.
 */
package com.ralvevex.app13478.util.validation

import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13478.util.toast.showErrorToast

class NothingSelectedSpinnerValidator(private val spinner: AppCompatSpinner, private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        if (spinner.selectedItemPosition == 0) {
            spinner.context.showErrorToast(errorMsgId)
            spinner.requestFocus()
            return false
        }
        return true
    }
}
