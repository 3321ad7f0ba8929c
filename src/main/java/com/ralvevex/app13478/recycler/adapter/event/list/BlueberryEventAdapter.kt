/*
 * Shows events in two row layouts, choosing finished or default by comparing the event's dates
 * with the current time. getItemViewType returns a layout resource id, and onCreateViewHolder
 * inflates that same id and builds the matching holder. Only the default holder gets the attend
 * listener; finished rows receive the share and location listeners.
 */
package com.ralvevex.app13478.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13478.recycler.holder.event.list.EventFinishedBlueberryViewHolder
import org.joda.time.LocalDateTime

class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener) : BaseEventAdapter(menuController, onEventItemClickListener,
        onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFinishedBlueberryViewHolder {
        // viewType is inflated directly as a layout id, so it must be one of the two ids returned
        // by getItemViewType.
        val inflatedView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder: EventFinishedBlueberryViewHolder

        if (viewType == R.layout.item_event_finished_blueberry) {
            holder = EventFinishedBlueberryViewHolder(inflatedView, menuController, onEventShareItemClickListener, onEventLocationClickListener)
        } else {
            // Any id other than the finished layout falls through to here. The default holder is
            // stored in a variable of the finished holder type, so it must be a subclass of it.
            holder = EventDefaultBlueberryViewHolder(inflatedView, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
        }
        return holder
    }

    // The view type is the layout id; an event without an end date counts as finished one day after its start.
    override fun getItemViewType(position: Int): Int {
        // The elvis branch runs only when endDate is null. Example: a start of 20:00 yesterday
        // with no end date gives 20:00 today, so the row counts as finished after that.
        val isEventFinished = events[position].endDate?.isBefore(LocalDateTime.now()) ?:
                                events[position].startDate.plusDays(1).isBefore(LocalDateTime.now())

        return if (isEventFinished) {
            R.layout.item_event_finished_blueberry
        } else {
            R.layout.item_event_default_blueberry
        }
    }
}
