/*
 * Date list variant using the violet layout. It passes each tapped position to the given callback,
 * and the caller decides whether to call selectItem or act on the date.
 */
package com.ralvevex.app13478.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13478.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(view)
    }

    /**
     * Rebinding replaces the listener each time, so a recycled row reports its new position. Until
     * the caller calls selectItem, a tap by itself does not move the highlight.
     */
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener { onBookingDateClickListener(position) }
    }
}
