/*
 * Shows a count badge only for chat-type drawer items whose counter is above zero, and fills in
 * its count and colors only in that case.
 */
package com.ralvevex.app13478.recycler.holder.drawer

import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int, textColor: Int, notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    notificationBadgeView.visibleIf(item.type == NavigationItem.MenuType.CHAT && counter > 0)
    // The badge is filled in only when the condition above held, so a chat item with counter 0
    // hides it and leaves its earlier count and colors unchanged.
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
