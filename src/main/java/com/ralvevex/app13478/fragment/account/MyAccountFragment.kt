/*
 * Hosts a UserLoginFragment child for one requested screen (login, sign-in, edit profile or
 * settings), chosen through the fragment arguments. When login completes, it removes itself from
 * the activity back stack by TAG and may go on to edit profile or settings, then registers the
 * device token. Removal is guarded by mIsAbleToPopFragment, which is true only between onResume
 * and onSaveInstanceState. The root view stays hidden until onStart has added the child.
 */
package com.ralvevex.app13478.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {
    
    private var mActivity: AppCompatActivity? = null
    private var mMenuController: MenuController? = null
    
    private var mRoot: View? = null
    private var mScreenToShow: Int = 0
    private var mIsAbleToPopFragment: Boolean = false
    
    /**
     * True only for a private app on screen 0 or 1; for example, a private app with mScreenToShow
     * 2 gives false. It throws if the controller, its config or the flag is null.
     */
    private fun isPrivateAppAndLoginScreen(): Boolean {
        return mMenuController?.appConfigStorage?.isPrivateApp?.let { privateApp ->
            if (privateApp) mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN else false
        } ?: throw NullPointerException()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = context.castActivity(MenuController::class.java)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)
        // Hidden here and shown in onStart once the child login fragment is in place.
        manageRootVisibility(false)
        return mRoot
    }
    
    private fun manageRootVisibility(visible: Boolean) {
        mRoot?.visibility = when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
    
    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // The screen defaults to SHOW_MY_SETTINGS if the key is absent, but it throws when there
        // are no arguments at all.
        mScreenToShow = arguments?.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS) ?: throw NullPointerException()
        showUserLogin()
        manageRootVisibility(true)
    }
    
    override fun onResume() {
        super.onResume()
        // Set before the check so that popFragment below can actually pop.
        mIsAbleToPopFragment = true
        // An existing account, or a private app on a login screen, makes this fragment remove
        // itself as soon as it resumes.
        if ((mMenuController?.accountManager?.isAccountExist() ?: throw NullPointerException()) || isPrivateAppAndLoginScreen()) {
            popFragment()
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // FragmentManager rejects back-stack changes after state is saved, so pops are turned off
        // until the next onResume.
        mIsAbleToPopFragment = false
    }
    
    private fun showMySettings() {
        Timber.d("showMySettings")
        // Pops this fragment before navigating, so the settings screen is not stacked above the
        // login host.
        popFragment()
        mMenuController?.navigationController?.goMySettings() ?: throw NullPointerException()
    }
    
    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController?.navigationController?.goEditProfile() ?: throw NullPointerException()
    }
    
    private fun showUserLogin() {
        Timber.d("showUserLogin")
        // Called on every onStart, so the child is replaced each time; commitNowAllowingStateLoss
        // applies it synchronously, even after state is saved.
        val fragment = UserLoginFragment.newInstance(mScreenToShow, this)
        childFragmentManager.beginTransaction()
                .replace(R.id.account_fragment_container, fragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()

    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        // Values outside 0 to 3 are handled like login and sign-in, which just pop this fragment.
        when (mScreenToShow) {
            SHOW_LOGIN, SHOW_SIGN_IN -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> popFragment()
        }
        // Runs after the navigation step in every branch and throws if no controller is attached.
        mMenuController?.onRegisterDeviceToken() ?: throw NullPointerException()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        // Before the first onResume, and after onSaveInstanceState, this does nothing, so the
        // fragment stays on the stack.
        if (mIsAbleToPopFragment) {
            // POP_BACK_STACK_INCLUSIVE removes the entry named TAG together with every entry above
            // it.
            mActivity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun isDrawerEnabled(): Boolean = false
    
    override fun onBackPressed() : Boolean {
        // Returning false leaves a private app's login screen to the default back handling.
        // Otherwise it goes home and returns true, even when the navigation controller is null,
        // because run is applied to the nullable result.
        return when (isPrivateAppAndLoginScreen()) {
            true -> false
            false -> mMenuController?.navigationController?.goHomePage().run { true }
        }
    }
    
    companion object {
        val TAG: String = MyAccountFragment::class.java.getSimpleName()
    
        /**
         * These values are matched in isPrivateAppAndLoginScreen and onLoginCompleted.
         */
        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3
    
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"
        
        fun newLoginInstance(): MyAccountFragment {
            return newInstance(SHOW_LOGIN)
        }

        fun newSignInInstance(): MyAccountFragment {
            return newInstance(SHOW_SIGN_IN)
        }
        
        fun newEditProfileInstance(): MyAccountFragment {
            return newInstance(SHOW_EDIT_PROFILE)
        }
        
        fun newMySettingsInstance(): MyAccountFragment {
            return newInstance(SHOW_MY_SETTINGS)
        }
        
        /**
         * The screen is stored in the arguments so that onStart can read it again after the
         * fragment is recreated.
         */
        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val instance = MyAccountFragment()
            val args = Bundle()
            args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            instance.arguments = args
    
            return instance
        }
    }
}
