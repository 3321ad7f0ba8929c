/*
 * Declares the one thing a login style must provide: a sign-in fragment that reports completion to
 * the given OnLoginCompletedListener.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {
    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignInFragment
}
