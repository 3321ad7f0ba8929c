/*
 * Keeps the substance drawer's profile header and log-out control in step with the stored account.
 * Each call to refreshUserProfile reads the account from accountManager, shows log-out only when
 * an account exists, and passes that same account to the profile view.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13478.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
        adapter: DrawerAdapter,
        private val userProfileView: SubstanceDrawerUserProfileView?,
        logOutView: View,
        val menuController: MenuController)
    : BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        // A null profile view is skipped without any effect.
        userProfileView?.apply {
            if (account != null) {
                setUserAccount(account)
            } else {
                setNoUserAccount()
            }
        }
    }
}
