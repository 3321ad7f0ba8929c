/*
 * Lists calendar events whose holders come from the main template on menuController. It reports a
 * tapped row as that event's id through OnCalendarEventItemClickListener. setEvents replaces the
 * whole list and redraws every row.
 */
package com.ralvevex.app13478.recycler.adapter.event.calendar

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(
	private val menuController: MenuController,
	private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener
	): RecyclerView.Adapter<BaseEventCalendarItemViewHolder>(){

	/**
	 * setEvents copies into this list, so later changes to the caller's list do not show here
	 * until setEvents runs again.
	 */
	private val events = mutableListOf<Event>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventCalendarItemViewHolder {
		return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
	}

	override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
		holder.bind(events[position])
		// The listener is set on each bind and replaces any earlier one on a recycled view. When
		// tapped, it looks up events with the position captured at bind time.
		holder.itemView.setOnClickListener {
			Timber.d("onCalendarEventItemClick")
			onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
		}
	}

	override fun getItemCount(): Int = events.size

	fun setEvents(events: List<Event>){
		this.events.clear()
		this.events.addAll(events)
		notifyDataSetChanged()
	}

	interface OnCalendarEventItemClickListener{
		fun onCalendarEventItemClick(eventId: Long)
	}
}
