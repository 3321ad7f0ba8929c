/*
 * Adds a selection marker to date holders: bind runs the base weekday text, then passes isSelected
 * to visibleIf on selectedView, and subclasses still call super and fill dateView.
 */
package com.ralvevex.app13478.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.visibleIf(isSelected)
    }
}
