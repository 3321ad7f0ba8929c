package com.ralvevex.app13478.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

/**
 * Side menu backed by a sliding root view, where the content slides aside instead of a drawer
 * overlaying it.
 */
class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override fun isMenuOpen(): Boolean {
        return slidingRootNav.isMenuOpened
    }

    /**
     * The open and close calls below use the library's default animation.
     */
    override fun setMenuOpen(menuOpen: Boolean) {
        if (menuOpen) slidingRootNav.openMenu()
        else slidingRootNav.closeMenu()
    }

}
