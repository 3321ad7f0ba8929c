/*
 * Uses the blueberry layout pair, with the "any" layout at position 0 and the staff layout for
 * every row after it. All other behaviour comes from the shared essential staff adapter.
 */
package com.ralvevex.app13478.recycler.adapter.booking.staff

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController

class BlueberryBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (id: Int, position: Int) -> Unit
) : BaseEssentialBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    override fun getItemViewType(position: Int) =
            if (position == 0) R.layout.item_booking_staff_any_blueberry else R.layout.item_booking_staff_blueberry
}
