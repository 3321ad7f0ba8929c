/*
 * Declares storage for a MenuConfig and lookups of navigation item ids and titles by menu type or
 * id. findNavigationItemId is nullable, while the title lookups are declared to return a non-null
 * String.
 */
package com.ralvevex.app13478.component

import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    fun isValid(): Boolean
    val menuConfig: MenuConfig
    val navigationItems: List<NavigationItem>
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleById(itemId: Int): String
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    fun disposeCache()
}
