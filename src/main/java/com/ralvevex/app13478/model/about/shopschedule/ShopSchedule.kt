package com.ralvevex.app13478.model.about.shopschedule

import com.ralvevex.app13478.model.about.DailySchedule

/**
 * The opening hours of the shop, with the shop's time offset from GMT.
 */
data class ShopSchedule(
        val timeOffsetInHours: Int = 0,
        val dailySchedules: List<DailySchedule> = emptyList()
)
