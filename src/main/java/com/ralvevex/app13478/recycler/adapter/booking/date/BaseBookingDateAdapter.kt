/*
 * Shared base for booking date lists: it holds the dates, tracks one selected position and binds
 * each row with whether it is selected. Subclasses only supply view holders. Selection starts at
 * index 0 and moves through selectItem.
 */
package com.ralvevex.app13478.recycler.adapter.booking.date

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }

    /**
     * setDates and addDates do not reset this, so after the list is replaced the old index stays
     * selected.
     */
    private var lastSelectedPosition: Int = FIRST_SELECTED_POSITION
    protected val dates = mutableListOf<LocalDateTime>()

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Matches on day of year only and ignores the year, so the same day of year in two different
     * years both match. Returns -1 when no date matches.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in 0 until dates.size) {
            if (dates[i].dayOfYear == date.dayOfYear)
                return i
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime {
        return dates[position]
    }

    /**
     * Refreshes both the new row and the previous row before storing the new index, so the old
     * highlight clears and the new one appears. If both indexes are equal, that row is refreshed
     * twice.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
