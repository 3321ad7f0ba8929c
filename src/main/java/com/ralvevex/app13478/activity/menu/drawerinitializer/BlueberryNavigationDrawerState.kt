/*
 * Drawer state that shows the logout view only while the menu controller reports an existing
 * account. The adapter and logout view go to the base state.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter, logOutView: View, val menuController: MenuController) :
        BaseNavigationDrawerState(adapter, logOutView) {

    override fun refreshUserProfile() {
        // The account is read on each call rather than cached, so repeated calls follow changes in
        // whether an account exists.
        setLogOutVisibility(menuController.accountManager.isAccountExist())
    }
}
