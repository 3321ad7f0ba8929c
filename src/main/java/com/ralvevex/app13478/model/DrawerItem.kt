/*
 * Holds what a drawer row shows and does when tapped. Every property is fixed at construction
 * except counter.
 */
package com.ralvevex.app13478.model

import com.ralvevex.app13478.model.settings.NavigationItem

/**
 * One row of the navigation drawer. type is null for rows that are not menu items (such as the way
 * back to the admin app); counter is the unread badge and can change while the row is shown.
 */
class DrawerItem(val iconId: Int?,
                 val title: String,
                 val type: NavigationItem.MenuType?,
                 val menuItemId: Int,
                 unreadCount: Int,
                 runnable: Runnable) {

    /**
     * Starts at unreadCount. It is a var so the badge can change on the existing item.
     */
    var counter: Int = unreadCount

    /**
     * The given Runnable is stored and exposed as it is.
     */
    val onClickedListener: Runnable = runnable
}
