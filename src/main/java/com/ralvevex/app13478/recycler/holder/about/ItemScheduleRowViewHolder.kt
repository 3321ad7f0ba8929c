/*
 * Hands one day's schedule and a time formatter to a schedule row view, which does all the
 * displaying.
 */
package com.ralvevex.app13478.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow = itemView.findViewById<BaseScheduleRow>(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter){
        // Both setters run again on every bind, so a recycled row shows the current day.
        with(scheduleRow) {
            setDailySchedule(dailySchedule)
            setTimeFormatter(formatter)
        }
    }
}
