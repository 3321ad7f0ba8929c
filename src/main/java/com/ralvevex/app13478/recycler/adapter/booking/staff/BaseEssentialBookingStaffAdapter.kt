/*
 * Lists staff with an extra "any" row at position 0 and one row per staff member after it, so each
 * staff member's position is its list index plus one. getItemViewType returns a layout resource
 * id, and onCreateViewHolder inflates that layout and picks the matching holder class. Subclasses
 * override the view type to choose their layout pair. Selection starts on the "any" row.
 */
package com.ralvevex.app13478.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13478.recycler.holder.booking.staff.BookingStaffAnyViewHolder
import com.ralvevex.app13478.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

abstract class BaseEssentialBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (id: Int, position: Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override var lastSelectedPosition: Int = FIRST_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(viewType, parent, false)
        // Layout ids serve as view types, so any layout not listed here throws
        // IllegalArgumentException.
        return when (viewType) {
            R.layout.item_booking_staff_any_blueberry, R.layout.item_booking_staff_any_violet -> BookingStaffAnyViewHolder(itemView, menuController)
            R.layout.item_booking_staff_blueberry, R.layout.item_booking_staff_violet -> BookingStaffDefaultViewHolder(itemView, menuController)
            else -> throw IllegalArgumentException("View type is not supported")
        }
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        var staffId: Int
        // Positions are offset by the "any" row: with 3 staff, getItemCount is 4 and position 3
        // binds bookingStaffs[2].
        if (position > 0) {
            val staffViewHolder = holder as BookingStaffDefaultViewHolder
            staffViewHolder.bind(bookingStaffs[position - 1], lastSelectedPosition == position)
            staffId = bookingStaffs[position - 1].id
        } else {
            holder.bind(lastSelectedPosition == position)
            // The "any" row has no staff member, so it reports ANY_SELECTED_POSITION (-1) as its
            // id.
            staffId = BaseBookingStaffAdapter.ANY_SELECTED_POSITION
        }
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(staffId, position)
        }
    }

    override fun getItemCount() = bookingStaffs.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) R.layout.item_booking_staff_any_violet else R.layout.item_booking_staff_violet
    }
}
