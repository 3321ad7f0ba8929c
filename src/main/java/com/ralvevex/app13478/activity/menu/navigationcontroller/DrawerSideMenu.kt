package com.ralvevex.app13478.activity.menu.navigationcontroller

import android.view.Gravity
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout

/**
 * Drives only the drawer on the START edge, so in right-to-left layouts it is the right-hand
 * drawer.
 */
class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override fun isMenuOpen(): Boolean {
        return drawerLayout.isDrawerOpen(Gravity.START)
    }

    override fun setMenuOpen(menuOpen: Boolean) {
        if (menuOpen) drawerLayout.openDrawer(Gravity.START)
        else drawerLayout.closeDrawer(Gravity.START)
    }

}
