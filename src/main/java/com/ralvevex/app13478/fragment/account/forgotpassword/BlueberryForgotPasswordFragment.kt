/*
 * One concrete forgot-password screen built on the base class. It fills the root with the brand
 * color, sends the hardware back key to the login screen, and moves a CircularProgressButton
 * through start, success and error states around the base request flow. A tap sends a request only
 * when the email passes validation. The overridden result callbacks set the button state first,
 * then hand off to the base class for the deferred toast and navigation.
 */
package com.ralvevex.app13478.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.brandColor)

        view.apply {
            isFocusableInTouchMode = true
            requestFocus()
            // The key listener only receives keys while this view holds focus, which is why the
            // two lines above make it focusable and request focus. Back is consumed on both down
            // and up, so default back handling never runs. Navigation fires only on ACTION_UP, so
            // one press navigates once.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                    true
                } else {
                    false
                }
            }
        }

        // The top back icon calls goSignIn, while the back key and the sign-in label both call
        // goLogin.
        view.findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }

        view.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        if (validationHelper.isValid()) {
            // The progress animation starts only after validation passes, so an invalid email
            // leaves the button idle.
            view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        view!!.findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // The underline flag is ORed into the label's current flags, so its other paint flags are
        // kept. The base class applies this value right after the hook returns.
        suffixPaintFlag = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes() = R.layout.fragment_blueberry_forgot_password

    companion object {
        fun newInstance() = BlueberryForgotPasswordFragment()
    }
}
