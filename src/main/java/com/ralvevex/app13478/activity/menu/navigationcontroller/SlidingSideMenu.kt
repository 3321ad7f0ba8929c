/*
 * Adapts a SlidingRootNav to SideMenu: reading the flag returns isMenuOpened, and writing it calls
 * openMenu or closeMenu.
 */
package com.ralvevex.app13478.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override var isMenuOpen: Boolean
        get() = slidingRootNav.isMenuOpened
        set(menuOpen) {
            if (menuOpen) slidingRootNav.openMenu()
            else slidingRootNav.closeMenu()
        }

}
