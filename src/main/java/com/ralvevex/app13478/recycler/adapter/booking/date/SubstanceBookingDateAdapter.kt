/*
 * Date list variant using the substance layout. It reports each tap through a callback that
 * receives the tapped position, and it leaves selection and any follow-up to the caller.
 */
package com.ralvevex.app13478.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13478.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(
        private val onBookingDateClickListener: (Int) -> Unit
): BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        return SubstanceBookingDateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_substance, parent, false))
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The base bind runs first to draw the selected state. The listener is then reset so a
        // reused row reports its current position rather than an older one.
        holder.itemView.setOnClickListener { onBookingDateClickListener(position) }
    }
}
