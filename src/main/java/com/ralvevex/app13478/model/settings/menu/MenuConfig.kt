/*
 * Answers questions about the server menu: whether profile or shop entries exist, and the brand
 * colour and gradient parsed from appColors.
 */
package com.ralvevex.app13478.model.settings.menu

import android.graphics.Color
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient

/**
 * The server menu: its items, its style and the brand colours ("#RRGGBB"); the first colour is the
 * brand colour, the first two make the brand gradient.
 */
data class MenuConfig(val navigationItems: List<NavigationItem> = emptyList(),
                      val menuType: MenuType = MenuType.ESSENTIAL,
                      val appColors: List<String> = emptyList()) {

    /**
     * True only if the menu holds a MY_ACCOUNT entry.
     */
    val isProfileAvailable: Boolean
        get() = hasItem(NavigationItem.MenuType.MY_ACCOUNT)

    fun isShopAvailable(): Boolean = hasItem(NavigationItem.MenuType.SHOP)

    /**
     * Needs at least one colour: first() throws NoSuchElementException on an empty list, as is the
     * default; gradient() needs the same.
     */
    fun parsedColor(): Int = Color.parseColor(appColors.first())

    /**
     * With a single colour the gradient is flat.
     */
    fun gradient(): BrandGradient = BrandGradient(appColors.first(), appColors.getOrElse(1) { appColors.first() })

    private fun hasItem(type: NavigationItem.MenuType) = navigationItems.any { it.type == type }
}
