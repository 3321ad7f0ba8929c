/*
 * Lists booking services in rows inflated from one fixed violet layout, and each view holder fills
 * its row from a BookingService. Data arrives only through setData, which swaps the full list and
 * refreshes every row. No click handling is set here.
 */
package com.ralvevex.app13478.recycler.adapter.booking.confirmdiscount

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.holder.booking.confirmdiscount.VioletBookingConfirmDiscountViewHolder

class VioletBookingConfirmDiscountAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<VioletBookingConfirmDiscountViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until setData runs.
     */
    private val bookingServices: MutableList<BookingService> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletBookingConfirmDiscountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_confirm_discount_violet, parent, false)
        return VioletBookingConfirmDiscountViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: VioletBookingConfirmDiscountViewHolder, position: Int) {
        holder.bind(bookingServices[position])
    }

    override fun getItemCount(): Int {
        return bookingServices.size
    }

    /**
     * Clears before adding, so repeated calls replace the list rather than append to it: setting 3
     * services and then 2 leaves 2 rows.
     */
    fun setData(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        notifyDataSetChanged()
    }
}
