/*
 * Holds the booking-service list and a single selected index for the styled service adapters,
 * which only inflate rows. Each bind gives the holder its service and whether it is the selected
 * one. Clicks go to the function passed in, and the caller moves the highlight with selectItem or
 * clears it with unSelectAll.
 */
package com.ralvevex.app13478.recycler.adapter.booking.service

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.holder.booking.service.BaseBookingServiceViewHolder

abstract class BaseBookingServiceAdapter constructor(
    private val onBookingServiceItemClickListener: (bookingService: BookingService, position: Int) -> Unit
) : RecyclerView.Adapter<BaseBookingServiceViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val bookingServices = ArrayList<BookingService>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingServiceViewHolder, position: Int) {
        holder.bind(bookingServices[position], lastSelectedPosition == position)
        // The position captured at bind time is used for the lookup and is passed to the click
        // function.
        holder.itemView.setOnClickListener {
            onBookingServiceItemClickListener.invoke(bookingServices[position], position)
        }
    }

    override fun getItemCount() = bookingServices.size

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }

    /**
     * Redraws the new and the previous row, and those rebinds read the updated index.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    /**
     * Redraws only the previously selected row, then resets the index so no row binds as selected.
     */
    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }

}
