/*
 * Uses the blueberry layout, whose save button is a CircularProgressButton that spins while saving
 * and then shows success or error.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.cpb.CircularProgressButton

class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    /**
     * The cast happens on every read, so the layout's save button must be a
     * CircularProgressButton.
     */
    private val progressButton: CircularProgressButton
        get() = saveButton as CircularProgressButton

    override fun getLayoutRes(): Int = R.layout.dialog_user_data_input_blueberry

    override fun initSaveButton() {
        // Indeterminate mode keeps the button spinning until success or error is set.
        progressButton.setIndeterminateProgressMode(true)
        progressButton.setFilledStyle(baseContract.brandColor)
    }

    override fun onRequestStarted() {
        progressButton.setProgressStart()
    }

    override fun onRequestSucceeded() {
        progressButton.setProgressSuccess()
    }

    override fun onRequestFailed() {
        progressButton.setProgressError()
    }

    companion object {
        fun newInstance(): BlueberryUserDataInputDialog = BlueberryUserDataInputDialog()
    }
}
