/*
 * Shows a working-hours period as "start - end" text, formatting both ends with a formatter that
 * the caller must supply through setTimeFormat before the first bind.
 */
package com.ralvevex.app13478.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private lateinit var timeFormatterExplicit: DateTimeFormatter
    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)

    private val timeFormatUtc = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()

    fun bind(timePeriod: TimePeriod) {
        val start = formatHour(timePeriod.start)
        val end = formatHour(timePeriod.end)
        workHourView.text = "$start - $end"
    }

    private fun formatHour(timeMillis: Long) : String? {
        // The zone is forced to UTC, so millis are read as a time of day: 32400000 (nine hours)
        // prints as nine o'clock whatever the device zone.
        return timeFormatterExplicit.withZoneUTC().print(timeMillis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
