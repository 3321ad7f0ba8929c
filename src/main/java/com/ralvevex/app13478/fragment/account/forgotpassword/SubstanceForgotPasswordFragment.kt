/*
 * Shows the Substance-style forgot-password screen. The background and button use the brand
 * gradient, and the back arrow is hidden. The hardware back key is routed to the login screen
 * instead. The submit button calls makeRequest from the base fragment.
 */
package com.ralvevex.app13478.fragment.account.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.invisible
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_substance_forgot_password.*

class SubstanceForgotPasswordFragment: BaseForgotPasswordFragment() {

    companion object {
        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password

    override fun initBackToSignInSuffix() {
        suffixColor = brandColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root must be focusable and focused, or its key listener would never receive the back
        // key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Navigation happens only on key release, but both press and release are
                    // consumed, so the default back handling never runs.
                    if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                    return@setOnKeyListener true
                }
                else -> false
            }
        }

        // The brand gradient is asserted non-null here, so a missing gradient throws when the view
        // is created.
        forgotPasswordRoot.setGradient(menuController.brandGradient!!)

        ivBack.invisible()

        forgotPasswordBtn.background = forgotPasswordBtn.resources.substanceButtonBg(menuController.brandGradient)
        forgotPasswordBtn.setOnClickListener { makeRequest() }
    }
}
