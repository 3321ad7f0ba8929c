/*
 * Time slot holder that takes a bare LocalTime rather than a CalendarItem. It only sets the
 * formatted text and keeps no selection state.
 */
package com.ralvevex.app13478.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(root: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(root) {

    private val timeView: TextView by view(R.id.time)

    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
