/*
 * Shows a sign-in screen styled with the brand gradient, reusing the sign-in flow of
 * BaseSignInFragment and supplying only its layout, suffix colour and buttons. After the base
 * class sets up the view, it paints the gradient root, sends the back icon to the sign-in route,
 * and styles and wires the plain login button to onMainButtonClicked. Create it through
 * newInstance so the login-completed listener is set.
 */
package com.ralvevex.app13478.fragment.account.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.ralvevex.app13478.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {
        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignInFragment {
            val fragment = SubstanceSignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_substance

    /**
     * This layout has no CircularProgressButton, so the main action is the plain Button wired in
     * onViewCreated.
     */
    override val loginBtn: CircularProgressButton?
        get() = null

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // brandGradient!! throws if the menu controller has no gradient set.
        getView()!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView)
                .setGradient(menuController.brandGradient!!)

        getView()!!.findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            loginNavigationController.goSignIn()
        }

        // Looking up login_btn with a nullable type means a layout without that button is skipped
        // instead of crashing.
        getView()!!.findViewById<Button?>(R.id.login_btn)?.background = substanceButtonBg(resources, menuController.brandGradient)

        getView()!!.findViewById<Button?>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }

}
