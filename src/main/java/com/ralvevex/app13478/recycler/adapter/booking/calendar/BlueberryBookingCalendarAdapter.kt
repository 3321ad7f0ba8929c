/*
 * Drives a booking calendar list in which items are set or appended, one position is tracked as
 * selected, and clicks on free items are reported to a listener along with their position.
 * Clicking does not change the selection itself. The caller decides, then calls selectItem or
 * unSelectAll, which redraw the affected rows.
 */
package com.ralvevex.app13478.recycler.adapter.booking.calendar

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.calendar.BlueberryBookingCalendarViewHolder

class BlueberryBookingCalendarAdapter(private val onBookingCalendarItemClickListener: OnBookingCalendarItemClickListener)
    : RecyclerView.Adapter<BlueberryBookingCalendarViewHolder>() {

    /**
     * A value of -1 means nothing is selected. Bind compares this value with each row's position
     * to decide whether to draw that row as selected.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION
    private val items = mutableListOf<CalendarItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingCalendarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_booking_calendar_blueberry, parent, false)
        return BlueberryBookingCalendarViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlueberryBookingCalendarViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // Items whose isFree is false ignore clicks, so the listener only receives free items.
            if (items[position].isFree) {
                onBookingCalendarItemClickListener.onBookingCalendarItemClick(items[position], position)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setCalendarItems(calendarDays: List<CalendarItem>) {
        items.clear()
        items.addAll(calendarDays)
        notifyDataSetChanged()
    }

    fun addCalendarItems(items: List<CalendarItem>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new and previous rows are redrawn so the highlight moves. For example, selecting 5
     * after 2 rebinds rows 5 and 2, then stores 5.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    interface OnBookingCalendarItemClickListener {
        fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int)
    }

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }
}
