/*
 * Lists booking staff without an "any" row, so positions equal list indices. Every row is inflated
 * from the single substance layout into the default staff holder. A click passes the staff id and
 * the row position to the callback.
 */
package com.ralvevex.app13478.recycler.adapter.booking.staff

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.booking.staff.BaseBookingStaffViewHolder
import com.ralvevex.app13478.recycler.holder.booking.staff.BookingStaffDefaultViewHolder

class SubstanceBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (id: Int, position: Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    /**
     * -1 never equals a bound position, so no row is highlighted until selectItem is called.
     */
    override var lastSelectedPosition: Int = BaseBookingStaffAdapter.ANY_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingStaffViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_staff_substance, parent, false)
        return BookingStaffDefaultViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingStaffViewHolder, position: Int) {
        val staffViewHolder = holder as BookingStaffDefaultViewHolder
        // Position indexes bookingStaffs directly, so position 0 binds the first staff member.
        staffViewHolder.bind(bookingStaffs[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            onBookingStaffItemClickListener.invoke(bookingStaffs[position].id, position)
        }
    }

    override fun getItemCount() = bookingStaffs.size
}
