/*
 * Lists working-hour periods using a row layout id supplied by the caller. setWorkingHours
 * replaces the data, and setTimeFormatter supplies the Joda-Time formatter that each bind hands to
 * its holder before binding the period.
 */
package com.ralvevex.app13478.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.model.about.TimePeriod
import com.ralvevex.app13478.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

import org.joda.time.format.DateTimeFormatter

class WorkingHoursAdapter(private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    /**
     * This is lateinit, so setTimeFormatter must run before the first bind; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var formatter: DateTimeFormatter
    private val workingHours: MutableList<TimePeriod> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        return WorkingHoursViewHolder(parent.inflate(itemLayoutId))
    }

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // The formatter is set again on every bind, so a recycled holder always gets the adapter's
        // current one.
        holder.setTimeFormat(formatter)
        holder.bind(workingHours[position])
    }

    override fun getItemCount(): Int = workingHours.size

    fun setWorkingHours(workingHours: List<TimePeriod>) {
        this.workingHours.clear()
        this.workingHours.addAll(workingHours)
        notifyDataSetChanged()
    }

    /**
     * It does not call notify, so rows already on screen keep the old format until they are
     * rebound.
     */
    fun setTimeFormatter(formatter: DateTimeFormatter) {
        this.formatter = formatter
    }
}
