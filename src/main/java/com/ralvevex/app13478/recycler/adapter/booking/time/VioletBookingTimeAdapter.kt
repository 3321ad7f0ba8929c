/*
 * Subclass of the selectable booking time adapter with its own row layout, which also hides the
 * dividers at the two ends of the list.
 */
package com.ralvevex.app13478.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.app13478.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
        menuController: MenuController,
        onBookingTimeClickListener: (item: CalendarItem, position: Int) -> Unit)
    : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    /**
     * The time format is read from the app config storage each time a holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        return VioletBookingTimeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_violet, parent, false),
                menuController.appConfigStorage.timeFormat)
    }

    /**
     * Runs the base binding first, then hides the top divider of the first row and the bottom
     * divider of the last. With 5 items, row 0 loses its top divider and row 4 its bottom one, and
     * a single item loses both.
     */
    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as? VioletBookingTimeViewHolder)?.let { violetHolder ->
            if (position == 0) {
                violetHolder.dividerTop.visibility = View.INVISIBLE
            }
            if (position == itemCount - 1) {
                violetHolder.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }
}
