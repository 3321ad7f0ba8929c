/*
 * Keeps the event list and the click wiring shared by the event-list adapters. Subclasses only
 * supply the view holders and, if needed, view types. Callers fill the list with setEvents or
 * addEvents, and updateEvent flips one event's subscription flags. Each change notifies the
 * adapter, so rows rebind through onBindViewHolder.
 */
package com.ralvevex.app13478.recycler.adapter.event.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.holder.event.list.BaseEventViewHolder
import timber.log.Timber

abstract class BaseEventAdapter(protected val menuController: MenuController,
                                protected val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) : RecyclerView.Adapter<BaseEventViewHolder>() {
    protected val events = mutableListOf<Event>()

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        holder.bind(events[position])

        // Set again on each bind, replacing the listener left by an earlier binding of this
        // recycled view.
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClicked")
            onEventItemClickListener.onEventItemClick(events[position])
        }
    }

    override fun getItemCount() = events.size

    /**
     * Copies the given elements instead of keeping the caller's list, so later changes to that
     * list have no effect here until it is set again.
     */
    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing events, yet notifies a full refresh even though only the tail
     * changed.
     */
    fun addEvents(events: List<Event>) {
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    fun updateEvent(eventId: Long) {
        // first throws NoSuchElementException when no event has this id; with duplicate ids only
        // the first match is changed.
        val event = events.first { it.id == eventId }
        val eventIndex = events.indexOf(event)
        // Both flags are inverted together. For example, canSubscribe=true and isSubscribed=false
        // becomes false and true, and the next call reverses it. The slot gets a new copy rather
        // than a mutated event.
        events[eventIndex] = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
        notifyItemChanged(eventIndex)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }

    companion object {
        private val TAG = BaseEventAdapter::class.java.simpleName
    }
}
