/*
 * Blueberry-styled schedule row that gives BaseScheduleRow its own row layout, day-name string
 * array and working-hour item layout, all read while the base constructor runs.
 */
package com.ralvevex.app13478.view.schedule

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R

class BlueberryScheduleRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseScheduleRow(context, attrs, defStyle) {

    override val layoutId: Int
        get() = R.layout.layout_blueberry_schedule_row

    override val daysOfWeek: Array<String>
        get() = resources.getStringArray(R.array.blueberry_days_of_week)

    override val layoutWorkingHoursId: Int
        get() = R.layout.item_blueberry_about_us_work_hour

}
