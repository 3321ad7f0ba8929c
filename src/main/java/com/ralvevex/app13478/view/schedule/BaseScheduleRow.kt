/*
 * Shows one day of a schedule as a horizontal row, with a day name beside a vertical list of
 * working hours. Subclasses supply the row layout, the day-name array and the item layout. The
 * base class inflates and wires these during construction. Callers then fill the row with a
 * DailySchedule and may swap the time formatter.
 */
package com.ralvevex.app13478.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.recycler.adapter.about.WorkingHoursAdapter

import org.joda.time.format.DateTimeFormatter

import timber.log.Timber

abstract class BaseScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private lateinit var dayTextView: TextView
    private lateinit var workHoursRecycler: RecyclerView
    private lateinit var workingHoursAdapter: WorkingHoursAdapter

    /**
     * These are read by the base init block before subclass initializers run, so overrides must be
     * plain getters, as in the shown subclasses.
     */
    abstract val layoutId: Int
    abstract val daysOfWeek: Array<String>
    abstract val layoutWorkingHoursId: Int

    init {
        Timber.d("init")
        setOrientation(HORIZONTAL)
        val view = View.inflate(context, layoutId, this)
        dayTextView = view.findViewById(R.id.day_name)
        workHoursRecycler = view.findViewById(R.id.recycler_work_hours)
        initRecycler()

    }

    private fun initRecycler() {
        workingHoursAdapter = WorkingHoursAdapter(layoutWorkingHoursId)
        workHoursRecycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = workingHoursAdapter
        }
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // dayOfWeek indexes the days array directly, so a value outside its bounds throws.
        dayTextView.text = daysOfWeek[dailySchedule.dayOfWeek]
        workingHoursAdapter.setWorkingHours(dailySchedule.workTimes)
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        workHoursRecycler.apply {
            workingHoursAdapter.setTimeFormatter(formatter)
            // Assigning the same adapter again makes the list rebind, so rows already shown use
            // the new formatter.
            adapter = workingHoursAdapter
        }
    }
}
