/*
 * A single open or closed flag through which callers toggle a side menu.
 */
package com.ralvevex.app13478.activity.menu.navigationcontroller

interface SideMenu {
    var isMenuOpen: Boolean

}
