/*
 * Shows the services of one CalendarItem and pairs each service with the time at the same index in
 * its times list. The booking template supplies the view holder, and the item must be given
 * through setData before the list is laid out.
 */
package com.ralvevex.app13478.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * getItemCount reads this lateinit field, so the adapter must not be measured before setData
     * is called, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder {
        return menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        // services and times are read by the same index, so times needs at least as many entries
        // as services.
        val service = calendarItem.services[position]
        holder.bind(service, calendarItem.times[position])
    }

    override fun getItemCount(): Int {
        return calendarItem.services.size
    }

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
