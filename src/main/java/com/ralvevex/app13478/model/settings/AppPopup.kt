package com.ralvevex.app13478.model.settings

/**
 * A message the business shows in the app. menuType is the screen whose opening shows it; null
 * means it shows when the app starts.
 */
data class AppPopup(val id: Int,
                    val title: String?,
                    val text: String?,
                    val imageName: String?,
                    val url: String?,
                    val menuType: NavigationItem.MenuType?)
