/*
 * Date cell with a selection marker whose date text comes from getMonthDay, after the base weekday
 * and marker are set.
 */
package com.ralvevex.app13478.recycler.holder.booking.date

import android.view.View

import com.ralvevex.app13478.util.getMonthDay

import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.getMonthDay()
    }
}
