/*
 * Decides whether to offer the login dialog to a guest and shows it after a delay. The same check
 * runs twice. It first runs at once to decide whether to schedule anything. It runs again 20
 * seconds later against whichever activity is current at that moment, since the user may have
 * logged in or moved elsewhere in between. Only if both checks pass is the template's login
 * fragment shown and the config's isDialogShown flag set.
 */
package com.ralvevex.app13478.activity.menu

import android.content.Context
import android.os.Handler
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13478.MainApplication
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.stat.LoginPopupConfig
import com.ralvevex.app13478.fragment.account.MyAccountFragment
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.chat.history.BaseChatHistoryFragment

object LoginPopupHelper {

    fun showLoginDialogIfNecessary(
        accountManager: AccountManager,
        loginPopupConfig: LoginPopupConfig,
        context: Context,
        menuController: MenuController
    ) {
        val mainApplication = context.applicationContext as MainApplication
        if (isShowPopup(accountManager, loginPopupConfig, mainApplication.currentActivity, menuController)) {
            // The no-argument Handler binds to the calling thread's Looper, so this method must be
            // called from a thread that has one, normally the main thread.
            Handler().postDelayed({
                val mainApplicationDelayed = context.applicationContext as MainApplication
                val currentActivity = mainApplicationDelayed.currentActivity
                if (currentActivity != null && isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                    menuController.mainTemplate
                        .createLoginPopupFragment()
                        .show(currentActivity.supportFragmentManager, BaseLoginDialogFragment.TAG)
                    loginPopupConfig.isDialogShown = true
                }
            }, DELAY_MILLIS.toLong())
        }
    }

    private fun isMenuActivity(currentActivity: AppCompatActivity?): Boolean {
        return currentActivity is MenuActivity
    }

    private fun isForbiddenFragment(activity: AppCompatActivity): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(MyAccountFragment.TAG)
        // Only MyAccountFragment's tag is looked up, so a chat history fragment counts here only
        // when it was added under that tag.
        return fragment != null && (fragment is MyAccountFragment || fragment is BaseChatHistoryFragment)
    }

    @VisibleForTesting
    internal fun isShowPopup(accountManager: AccountManager,
                             loginPopupConfig: LoginPopupConfig,
                             currentActivity: AppCompatActivity?,
                             menuController: MenuController): Boolean {
        // The conditions short-circuit from left to right. isMenuActivity returns false for a null
        // activity, so by the time the forbidden-fragment check runs the activity is known to be
        // non-null and the throw is not reached.
        return (!accountManager.isAccountExist()
                && !loginPopupConfig.isPopupAlreadyShown
                && isMenuActivity(currentActivity)
                && !isForbiddenFragment(currentActivity ?: throw NullPointerException())
                && menuController.appConfigStorage.isAuthPopupEnable)
    }

    /**
     * Milliseconds between the first check and the re-check, i.e. 20 seconds.
     */
    private const val DELAY_MILLIS = 20000

}
