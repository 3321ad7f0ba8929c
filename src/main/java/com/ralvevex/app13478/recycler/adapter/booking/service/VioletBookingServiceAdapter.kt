/*
 * Violet-styled booking-service list. It only inflates its own row layout, while
 * BaseBookingServiceAdapter keeps the services, the selected index and the item click handling.
 */
package com.ralvevex.app13478.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.holder.booking.service.VioletBookingServiceViewHolder

class VioletBookingServiceAdapter constructor(
        private val menuController: MenuController,
        onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * Every row uses one layout whatever the viewType, and inflation leaves attaching to
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_violet, parent, false)
        // The holder is given only the menu controller, and bind comes from the base adapter.
        return VioletBookingServiceViewHolder(view, menuController)
    }

}
