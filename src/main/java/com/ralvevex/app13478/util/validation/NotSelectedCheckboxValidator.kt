/*
 * Fails while the checkbox is unchecked: it shows the error text from errorMsgId in the given
 * TextView and focuses the box. Once the box is checked, it hides that view again.
 */
package com.ralvevex.app13478.util.validation

import android.widget.CheckBox
import android.widget.TextView

import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

class NotSelectedCheckboxValidator(private val cb: CheckBox, private val tvWithErrorMsg: TextView, private val errorMsgId: Int) : BaseValidator {
    override fun isValid(): Boolean {
        if (!cb.isChecked) {
            tvWithErrorMsg.visible()
            tvWithErrorMsg.text = tvWithErrorMsg.resources.getString(errorMsgId)
            cb.requestFocus()
            return false
        }
        tvWithErrorMsg.gone()
        return true
    }
}
