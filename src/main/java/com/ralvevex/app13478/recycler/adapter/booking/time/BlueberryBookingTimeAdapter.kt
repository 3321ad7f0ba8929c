/*
 * Shows a plain list of LocalTime values with one inflated row per time, and every holder gets the
 * time format passed to the constructor. There is no selection or click handling.
 */
package com.ralvevex.app13478.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.recycler.holder.booking.time.BlueberryBookingTimeViewHolder
import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = mutableListOf<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        return BlueberryBookingTimeViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_booking_time_blueberry, parent, false), timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int = times.size

    /**
     * Replaces the whole list and redraws every row, so passing an empty list clears the view.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
