/*
 * Base for navigation drawer states that hold an optional DrawerAdapter and a log-out view.
 * Subclasses refresh the profile and show or hide the log-out view. Counter updates go to the
 * adapter and are dropped when it is null.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13478.util.extension.android.visibleIf

abstract class BaseNavigationDrawerState(private val adapter: DrawerAdapter?,
                                         private val logOutView: View) {

    abstract fun refreshUserProfile()

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.visibleIf(isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.updateItemCounter(itemType, counter)
    }
}
