/*
 * Base holder for a bookable time slot. bind writes the slot's start time, formatted by the
 * style's TimeFormat, and shows the selection overlay only when the slot is selected. Subclasses
 * override bind and call super first.
 */
package com.ralvevex.app13478.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.util.extension.android.visibleIf

abstract class BaseBookingTimeViewHolder(root: View,
                             private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView = root.findViewById(R.id.time)
    private val selectedOverlayView: View = root.findViewById(R.id.selectedOverlay)

    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only the first entry of times is shown, and an empty list makes first() throw
        // NoSuchElementException.
        timeView.text = timeFormat.format(baseCalendarItem.times.first().toLocalTime())
        selectedOverlayView.visibleIf(isSelected)
    }
}
