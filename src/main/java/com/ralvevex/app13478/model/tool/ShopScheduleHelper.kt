package com.ralvevex.app13478.model.tool

import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.model.about.shopschedule.ShopSchedule
import java.util.Calendar

/**
 * Open when now falls in any work period of today's schedule, or in a period of yesterday's
 * schedule that runs past midnight; no matching day or an empty list returns false.
 */
fun ShopSchedule.isOpenNow(offsetInHours: Int): Boolean {
    val shopDate = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    shopDate.add(Calendar.HOUR_OF_DAY, offsetInHours)
    val currentDayOfWeek = shopDate.get(Calendar.DAY_OF_WEEK)
    // Converts to 0 for Sunday through 6 for Saturday, the numbering the schedule's dayOfWeek is
    // compared with.
    val dayOfWeek = currentDayOfWeek - 1 // because Calendar.DAY_OF_WEEK starts from 1
    val previousDate = shopDate.clone() as Calendar
    previousDate.add(Calendar.DAY_OF_MONTH, -1)
    val previousDayOfWeek = previousDate.get(Calendar.DAY_OF_WEEK) - 1
    return dailySchedules
        .find { dayOfWeek == it.dayOfWeek }
        ?.workTimes
        ?.any { workPeriod ->
            val startTime = workPeriod.start
            val startCalendar = getStartCalendar(startTime, shopDate)

            val endTime = workPeriod.end
            val endCalendar = getEndCalendar(endTime, shopDate, startCalendar)

            // Both bounds are exclusive, so the exact start or end instant counts as closed.
            shopDate.before(endCalendar) && shopDate.after(startCalendar)
        } == true || dailySchedules
        .find { previousDayOfWeek == it.dayOfWeek }
        ?.workTimes
        ?.any { workPeriod ->
            val startCalendar = getStartCalendar(workPeriod.start, previousDate)
            val endCalendar = getEndCalendar(workPeriod.end, previousDate, startCalendar)
            shopDate.before(endCalendar) && shopDate.after(startCalendar)
        } == true
}

private fun getStartCalendar(startTime: Long, shopDate: Calendar): Calendar {
    val result = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    result.timeInMillis = startTime
    // Keeps the schedule's time of day but moves it onto the given shop date so it can be
    // compared with the current time.
    setDateNow(result, shopDate)
    return result
}

private fun getEndCalendar(endTime: Long, shopDate: Calendar, startCalendar: Calendar): Calendar {
    val result = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    result.timeInMillis = endTime
    setDateNow(result, shopDate)

    // an end hour before the start hour (e.g. "09:00-02:00") means the period ends on the next day
    val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
    // Only hours are compared, so an end in the same hour as the start stays on the same day.
    if (result.get(Calendar.HOUR_OF_DAY) < startHour) {
        result.add(Calendar.DAY_OF_MONTH, 1)
    }
    return result
}

private fun setDateNow(destination: Calendar, now: Calendar) {
    val day = now.get(Calendar.DAY_OF_MONTH)
    val month = now.get(Calendar.MONTH)
    val year = now.get(Calendar.YEAR)
    destination.set(year, month, day)
}
