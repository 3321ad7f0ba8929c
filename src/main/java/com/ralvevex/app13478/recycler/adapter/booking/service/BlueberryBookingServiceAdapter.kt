/*
 * Blueberry-styled booking-service list. The list, the selection and item clicks come from
 * BaseBookingServiceAdapter. On top of the item click handler passed to the base, each row holder
 * gets two more handlers. One reports additional-service toggles as a position and a checked flag.
 * The other is for a next button that receives a booking service.
 */
package com.ralvevex.app13478.recycler.adapter.booking.service

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.holder.booking.service.BlueberryBookingServiceViewHolder

class BlueberryBookingServiceAdapter constructor(
    private val menuController: MenuController,
    onBookingServiceItemClickListener: (BookingService, Int) -> Unit,
    private val onAdditionalServiceItemClickListener: (position: Int, isCheck: Boolean) -> Unit,
    private val onBookingServiceNextButtonClickListener: (BookingService) -> Unit
) : BaseBookingServiceAdapter(onBookingServiceItemClickListener) {

    /**
     * viewType is ignored, so every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingServiceViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_service_blueberry, parent, false)
        // The two extra handlers go straight to each holder, so the holder, not this adapter,
        // decides when they fire.
        return BlueberryBookingServiceViewHolder(view, menuController,
            onAdditionalServiceItemClickListener, onBookingServiceNextButtonClickListener)
    }

}
