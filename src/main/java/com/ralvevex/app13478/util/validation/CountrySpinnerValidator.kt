/*
 * Fails when the spinner's selected position equals nothingSelectedId, showing an info toast and
 * focusing the spinner. Any other position passes.
 */
package com.ralvevex.app13478.util.validation

import android.widget.Spinner

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast

class CountrySpinnerValidator(private val countrySpinner: Spinner,
                              private val nothingSelectedId: Int) : BaseValidator {

    override fun isValid(): Boolean {
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        }
        return true
    }
}
