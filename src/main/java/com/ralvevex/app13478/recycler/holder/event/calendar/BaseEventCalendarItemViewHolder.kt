/*
 * Base calendar event row that fills in the event name and its location address. Subclasses call
 * this bind first and then add their own styling.
 */
package com.ralvevex.app13478.recycler.holder.event.calendar

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.event.Event

abstract class BaseEventCalendarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val locationView: TextView = itemView.findViewById(R.id.location_text)

    open fun bind(event: Event) {
        nameView.text = event.name
        locationView.text = event.location.address
    }
}
