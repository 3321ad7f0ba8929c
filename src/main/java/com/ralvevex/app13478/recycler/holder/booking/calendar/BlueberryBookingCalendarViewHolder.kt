/*
 * Colors one booking-calendar day cell: a selection marker appears only for the selected day, and
 * the cell background is transparent for a free day and red otherwise.
 */
package com.ralvevex.app13478.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView by view<ImageView>(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.visibleIf(isSelected)
        // Both branches set the background, so a recycled cell never keeps the color of the day it
        // showed before.
        when (calendarItem.isFree) {
            true -> root.setBackgroundColor(Color.TRANSPARENT)
            false -> root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}
