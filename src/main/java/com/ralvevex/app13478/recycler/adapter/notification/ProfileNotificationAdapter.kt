/*
 * Backs a RecyclerView of notifications. setNotification fills the adapter's private list, and
 * each row is created from item_my_notification with the menu controller passed in. Binding hands
 * the model at that position to ProfileNotificationViewHolder.
 */
package com.ralvevex.app13478.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13478.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileNotificationViewHolder>() {
    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount() = notifications.size

    /**
     * Clearing before adding means repeated calls never stack duplicates, and notifyDataSetChanged
     * rebinds all visible rows because no per-item change is computed.
     */
    fun setNotification(modelList: List<MyNotificationModel>) {
        notifications.clear()
        notifications.addAll(modelList)
        notifyDataSetChanged()
    }
}
