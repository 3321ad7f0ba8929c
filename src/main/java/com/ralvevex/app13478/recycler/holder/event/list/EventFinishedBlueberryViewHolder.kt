/*
 * Shows a finished event in a list row: bind adds the description, the start date formatted by
 * getDefaultDate and the location address on top of the base holder's binding. initListeners sends
 * taps on the share and location containers to the adapter's listeners.
 */
package com.ralvevex.app13478.recycler.holder.event.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.preventMultipleClick
import timber.log.Timber

open class EventFinishedBlueberryViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val shareContainer = itemView.findViewById<LinearLayout>(R.id.container_share)

    private val locationContainer = itemView.findViewById<LinearLayout>(R.id.container_location)

    /**
     * Calls super first so the base holder's binding runs before these views are set; locationView
     * is inherited from BaseEventViewHolder.
     */
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        // Both handlers pass the event captured here, call preventMultipleClick on the tapped
        // container, then notify the listener.
        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(shareContainer)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationContainer)
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
