/*
 * Adapts an AnimationSpeedDrawerLayout to SideMenu: the open flag reads and drives the start-edge
 * drawer, so assigning true opens it and false closes it.
 */
package com.ralvevex.app13478.activity.menu.navigationcontroller

import android.view.Gravity
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout

class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override var isMenuOpen: Boolean
        get() = drawerLayout.isDrawerOpen(Gravity.START)
        set(menuOpen) {
            if (menuOpen) drawerLayout.openDrawer(Gravity.START)
            else drawerLayout.closeDrawer(Gravity.START)
        }

}
