/*
 * Uses the substance layout and paints the save button with the brand gradient. The request state
 * only changes whether the button accepts taps.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg

class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_user_data_input_substance

    override fun initSaveButton() {
        saveButton.background = substanceButtonBg(resources, baseContract.brandGradient)
    }

    /**
     * The plain button only stops taking taps while the request runs.
     */
    override fun onRequestStarted() {
        saveButton.isClickable = false
    }

    override fun onRequestSucceeded() {
        // Success and failure both let the button be tapped again.
        saveButton.isClickable = true
    }

    override fun onRequestFailed() {
        saveButton.isClickable = true
    }

    companion object {
        fun newInstance(): SubstanceUserDataInputDialog = SubstanceUserDataInputDialog()
    }
}
