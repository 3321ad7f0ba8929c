/*
 * Date cell with a selection marker that overwrites the base short weekday with the full name
 * (e.g. "Monday") and shows the day of month.
 */
package com.ralvevex.app13478.recycler.holder.booking.date

import android.view.View

import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dayOfWeekView.text = date.dayOfWeek()
            .asText
        dateView.text = date.dayOfMonth.toString()
    }
}
