package com.ralvevex.app13478.model.about

/**
 * The opening hours of one day of the week (0 is Sunday, 6 Saturday).
 */
data class DailySchedule(val dayOfWeek: Int,
                         val workTimes: List<TimePeriod> = emptyList())
