/*
 * Highlights a single calendar day, the date when the decorator was created, by setting the
 * supplied drawable as that cell's background.
 */
package com.ralvevex.app13478.fragment.events.calendar

import android.graphics.drawable.Drawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

class CircleCalendarDecorator(private val icon: Drawable) : DayViewDecorator {

    /**
     * This value is captured once at construction, so the highlighted day stays fixed for the
     * decorator's lifetime.
     */
    private var currentDay = CalendarDay.from(Date())

    override fun shouldDecorate(day: CalendarDay) = day == currentDay

    override fun decorate(view: DayViewFacade) { view.setBackgroundDrawable(this.icon) }
}
