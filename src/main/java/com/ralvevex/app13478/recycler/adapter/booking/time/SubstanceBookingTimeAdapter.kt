/*
 * Subclass of the selectable booking time adapter that only supplies its own row layout and view
 * holder, so binding, selection and click reporting come from the base class.
 */
package com.ralvevex.app13478.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13478.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (item: CalendarItem, position: Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    /**
     * The time format is read from the app config storage each time a holder is created and is not
     * kept in the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        return SubstanceBookingTimeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_substance, parent, false),
                menuController.appConfigStorage.timeFormat)
    }
}
