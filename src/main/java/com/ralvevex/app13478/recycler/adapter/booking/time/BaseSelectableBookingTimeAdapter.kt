/*
 * Holds calendar items for a RecyclerView and marks at most one position as selected, while
 * subclasses only create the view holders. Taps go to the listener, and the caller then calls
 * selectItem or unSelectAll to move the highlight.
 */
package com.ralvevex.app13478.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(protected val menuController: MenuController,
                                                       private val onBookingTimeClickListener: (item: CalendarItem, position: Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    /**
     * Index of the highlighted row, or -1 for none. setItems leaves it unchanged, so the same
     * index stays highlighted in a new list.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items = mutableListOf<CalendarItem>()

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Rebinds both the new row and the old row. For example, selecting 3 after 1 redraws row 3 as
     * selected and row 1 as cleared.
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
}
