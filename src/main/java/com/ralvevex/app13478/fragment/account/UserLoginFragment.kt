/*
 * Hosts four account screens (sign-in, sign-up, forgot-password and web social login) as child
 * fragments in one container, and switches between them by showing one and hiding the rest.
 * onAttach takes the menu controller from the host activity. onCreate asks that controller's
 * templates to build the four fragments, passing the completion listener to all but
 * forgot-password. onViewCreated then picks the first screen from the arguments. Each go method
 * runs one child transaction that adds its target under its tag on first use, or shows it later,
 * and hides whichever others are added; the !! on every field throws if onCreate left any of them
 * null.
 */
package com.ralvevex.app13478.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13478.fragment.account.login.BaseSignInFragment
import com.ralvevex.app13478.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import timber.log.Timber

class UserLoginFragment : Fragment(), LoginNavigationController {
    private var mOnLoginCompletedListener: OnLoginCompletedListener? = null
    /**
     * Filled in onAttach, which runs before onCreate, so the templates below can be read when the
     * child fragments are built.
     */
    private var mMenuController: MenuController? = null

    private var mBaseSignInFragment: BaseSignInFragment? = null
    private var mBaseSignUpFragment: BaseSignUpFragment? = null
    private var mBaseForgotPasswordFragment: BaseForgotPasswordFragment? = null
    private var mWebSocialLoginFragment: WebSocialLoginFragment? = null

    companion object {
        val TAG = UserLoginFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        /**
         * The screen number goes into the arguments Bundle, which the system restores when it
         * recreates the fragment, but the listener is kept only in a field.
         */
        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener): UserLoginFragment {
            return UserLoginFragment().apply {
                mOnLoginCompletedListener = onLoginCompletedListener
                val args = Bundle()
                args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
                arguments = args
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMenuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // The sign-in, sign-up and social login fragments are built with the listener. After the
        // system recreates this fragment the field is null, and the parent, which passed itself
        // in newInstance, is the listener.
        (mOnLoginCompletedListener ?: parentFragment as? OnLoginCompletedListener)?.let {
            mBaseSignInFragment = mMenuController?.loginTemplate?.getSignInFragment(it)
            mBaseSignUpFragment = mMenuController?.mainTemplate?.getSignUpFragment(it)
            mWebSocialLoginFragment = mMenuController?.mainTemplate?.getWebSocialLoginFragment(it)
        }

        // Built outside the let block because this fragment takes no listener, so it exists even
        // when no listener is found.
        mBaseForgotPasswordFragment = mMenuController?.mainTemplate?.getForgotPasswordFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // Only screen 1 opens the sign-up form; every other value shows the login form
        when (arguments?.getInt(SCREEN_TO_SHOW_EXTRA, 0)) {
            0 -> {
                goLogin()
            }
            1 -> {
                goSignIn()
            }
            2 -> {
                goLogin()
            }
            3 -> {
                goLogin()
            }
            else -> {
                goLogin()
            }
        }
    }

    /**
     * Shows the sign-in fragment, sets the SIGN_IN title and hides the other three.
     */
    override fun goLogin() {
        Timber.d("goLogin")
        activity?.hideKeyboard()
        activity!!.setTitle(R.string.SIGN_IN)
        val transaction = childFragmentManager.beginTransaction()
        // isAdded decides between show and add, because adding a fragment the manager already
        // holds throws IllegalStateException; every switch after the first only toggles
        // visibility.
        mBaseSignInFragment!!.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.login_fragment, it, BaseSignInFragment.TAG)
            }
        }

        // A fragment that was never added is not in the container, so it is skipped rather than
        // hidden.
        mBaseSignUpFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseForgotPasswordFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mWebSocialLoginFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        // commit only schedules the transaction on the main thread, so the new screen appears
        // after this method returns.
        transaction.commit()
    }

    /**
     * Unlike goLogin and goSignIn, this leaves the activity title as it was.
     */
    override fun goForgetPassword() {
        Timber.d("goForgetPassword")
        activity?.hideKeyboard()
        val transaction = childFragmentManager.beginTransaction()
        mBaseSignInFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseSignUpFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseForgotPasswordFragment!!.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.login_fragment, it, BaseForgotPasswordFragment.TAG)
            }
        }

        mWebSocialLoginFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        transaction.commit()
    }

    /**
     * Shows the sign-up fragment under the SIGN_UP title. It is the screen chosen when
     * screenToShow is 1.
     */
    override fun goSignIn() {
        Timber.d("goSignIn")
        activity?.hideKeyboard()
        activity!!.setTitle(R.string.SIGN_UP)
        val transaction = childFragmentManager.beginTransaction()

        mBaseSignInFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseSignUpFragment!!.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.login_fragment, it, BaseSignUpFragment.TAG)
            }
        }

        mBaseForgotPasswordFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mWebSocialLoginFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        transaction.commit()
    }

    /**
     * Shows the web social login fragment, then hands it the provider string.
     */
    override fun goSocialLogin(loginProvider: String) {
        Timber.d("goSocialLogin")
        activity?.hideKeyboard()
        val transaction = childFragmentManager.beginTransaction()

        mBaseSignInFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseSignUpFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mBaseForgotPasswordFragment!!.let {
            if (it.isAdded) {
                transaction.hide(it)
            }
        }

        mWebSocialLoginFragment!!.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.login_fragment, it, WebSocialLoginFragment.TAG)
            }
        }

        transaction.commit()
        // This call runs right after commit. Because commit only schedules the transaction, on the
        // first visit the fragment receives the provider before the transaction has attached it.
        mWebSocialLoginFragment!!.loadSocialLogin(loginProvider)
    }
}
