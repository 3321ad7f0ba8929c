/*
 * Shows every event with one row layout. getItemViewType is not overridden, so the default single
 * view type is kept, and binding plus row clicks come from BaseEventAdapter.
 */
package com.ralvevex.app13478.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13478.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener) : BaseEventAdapter(menuController, onEventItemClickListener,
        onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder {
        // viewType is ignored because every row inflates the same layout.
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false)
        // Unlike the finished rows in BlueberryEventAdapter, this holder gets the attend listener
        // for every event, whatever its dates.
        return EventSubstanceViewHolder(inflatedView, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
    }
}
