/*
 * Provides a sign-up screen variant that plugs a specific layout and button into the shared base
 * flow, underlines the sign-in suffix and paints the root with the brand colour. Instances come
 * from newInstance, which sets the completion listener that the base success path requires.
 */
package com.ralvevex.app13478.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.extension.android.view as fragmentView
import com.ralvevex.app13478.view.cpb.CircularProgressButton

class BlueberrySignUpFragment: BaseSignUpFragment() {

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment {
            return BlueberrySignUpFragment().apply { setOnLoginCompletedListener(listener) }
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_signup

    override val signUpButton: CircularProgressButton by fragmentView(R.id.sign_up_btn)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the base setup, when menuController is already set from onAttach.
        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // The or adds the underline while keeping every paint flag the label already had.
        suffixPaintFlag = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
    }
}
