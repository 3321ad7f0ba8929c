/*
 * Sign-up screen in the substance style. It reuses the base fragment's sign-up flow and changes
 * only layout and styling: a brand-gradient background, a hidden back arrow, and a plain signUpBtn
 * that starts the base flow through onMainButtonClicked.
 */
package com.ralvevex.app13478.fragment.account.signup

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.extension.android.invisible
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.ralvevex.app13478.view.substance.SubstanceGradientFrame

import kotlin.jvm.JvmStatic

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun layoutRes() = R.layout.fragment_substance_signup
    /**
     * Null means this layout has no progress button. The plain signUpBtn wired in onViewCreated
     * takes its place.
     */
    override val signUpButton: CircularProgressButton? = null

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `!!` throws if menuController has no brand gradient, so one must be set before this
        // view is created.
        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
            .setGradient(menuController.brandGradient!!)

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).invisible()

        requireView().findViewById<Button>(R.id.signUpBtn)?.background =
            resources.substanceButtonBg(menuController.brandGradient)

        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            // The listener is attached before the instance is returned, so it is in place before
            // the fragment is shown.
            SubstanceSignUpFragment().apply {
                setOnLoginCompletedListener(listener)
                return this
            }
        }
    }
}
