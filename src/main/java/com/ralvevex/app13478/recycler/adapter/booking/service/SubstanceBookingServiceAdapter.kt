/*
 * Substance-styled booking-service list. It only inflates rows from its own layout and relies on
 * BaseBookingServiceAdapter for the list, the single selection and item clicks.
 */
package com.ralvevex.app13478.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.holder.booking.service.SubstanceBookingServiceViewHolder

class SubstanceBookingServiceAdapter constructor(
    private val menuController: MenuController,
    onBookingServiceItemClickListener: (BookingService, Int) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * viewType is ignored, so every row uses the same layout. The view is left unattached because
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_substance, parent, false)
        // The holder gets the menu controller, and binding is handled in the base adapter.
        return SubstanceBookingServiceViewHolder(view, menuController)
    }

}
