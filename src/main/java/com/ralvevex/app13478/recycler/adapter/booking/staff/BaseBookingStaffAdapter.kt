/*
 * Holds the staff list and the single-selection state shared by the booking staff adapters.
 * Subclasses supply the row views and the starting value of lastSelectedPosition. setBookingStaffs
 * replaces the list and redraws every row, and selectItem moves the highlight.
 */
package com.ralvevex.app13478.recycler.adapter.booking.staff

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.recycler.holder.booking.staff.BaseBookingStaffViewHolder

abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       protected val onBookingStaffItemClickListener: (id: Int, position: Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffViewHolder>() {

    protected val bookingStaffs = mutableListOf<Staff>()

    protected abstract var lastSelectedPosition: Int

    fun setBookingStaffs(bookingStaffs: List<Staff>) {
        this.bookingStaffs.clear()
        this.bookingStaffs.addAll(bookingStaffs)
        notifyDataSetChanged()
    }

    /**
     * Both the new and the previous position are redrawn so that the old highlight is cleared.
     * lastSelectedPosition then takes the new value that rebinding compares against.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        const val FIRST_SELECTED_POSITION = 0
        const val ANY_SELECTED_POSITION = -1
    }
}
