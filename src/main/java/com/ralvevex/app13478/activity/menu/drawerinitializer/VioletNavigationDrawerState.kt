/*
 * Tracks the violet drawer's state and shows the logout view only while the account manager can
 * restore an account.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter?,
                                  logOutView: View,
                                  val menuController: MenuController):
        BaseNavigationDrawerState(adapter, logOutView) {

    /**
     * A null result from restoreAccount hides the logout view, and any restored account shows it.
     */
    override fun refreshUserProfile() {
        val isVisible = menuController.accountManager.restoreAccount() != null
        setLogOutVisibility(isVisible)
    }
}
