/*
 * Fails when the TextView's text is empty, untrimmed, setting its error and focusing it.
 */
package com.ralvevex.app13478.util.validation

import android.widget.TextView

class EmptyTextViewValidator(private val tv: TextView,
                             private val errorMsgId: Int) : BaseValidator {

    /**
     * Resolved on the first failure and reused afterward.
     */
    private val errorMsgString by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean {
        return if (tv.text.isEmpty()) {
            tv.error = errorMsgString
            tv.requestFocus()
            false
        } else {
            true
        }
    }
}
