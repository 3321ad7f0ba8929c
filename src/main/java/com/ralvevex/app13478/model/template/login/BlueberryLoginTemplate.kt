package com.ralvevex.app13478.model.template.login

import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    /**
     * Builds the sign-in screen for this template; the listener is passed on to the fragment
     * unchanged.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
