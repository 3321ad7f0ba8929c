/*
 * Binds a drawer item into a row: the shared bind shows the notification badge, sets the title and
 * wires the click to the item's listener. Subclasses supply only the two colors, which bind reads
 * every time it runs.
 */
package com.ralvevex.app13478.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    open fun bind(drawerItem: DrawerItem) {
        // The subclass's background color is passed in as the badge color and its text color as
        // the badge text color.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.setText(drawerItem.title)
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }

    abstract val backgroundColor: Int
    abstract val textColor: Int
}
