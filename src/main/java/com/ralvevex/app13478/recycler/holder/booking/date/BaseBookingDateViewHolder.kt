/*
 * Base holder for one booking date cell; bind writes the short weekday name (Joda asShortText,
 * e.g. "Mon"), and subclasses call super before filling dateView, which this class leaves
 * untouched.
 */
package com.ralvevex.app13478.recycler.holder.booking.date

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view

import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView by view<TextView>(R.id.day_of_week)
    protected val dateView by view<TextView>(R.id.date)

    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        dayOfWeekView.text = date.dayOfWeek()
            .asShortText
    }
}
