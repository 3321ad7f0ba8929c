/*
 * Blueberry-style sign-in screen that supplies its layout and login button to BaseSignInFragment,
 * paints its root with the brand colour and underlines the sign-up suffix.
 */
package com.ralvevex.app13478.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import kotlinx.android.synthetic.main.fragment_login_blueberry.*
import kotlin.jvm.JvmStatic

class BlueberrySignInFragment: BaseSignInFragment() {

    override val loginBtn: CircularProgressButton by view(R.id.loginBtn)

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            // The listener is set as a property on the new instance and is not placed in an
            // arguments bundle.
            return BlueberrySignInFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // The underline flag is OR-ed into the current paint flags, so any flags already set on
        // the suffix are kept.
        suffixPaintFlag = goToSignUpBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
