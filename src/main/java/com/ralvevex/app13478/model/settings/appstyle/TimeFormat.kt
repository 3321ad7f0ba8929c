/*
 * Each constant keeps a Joda-Time pattern and formats times with it.
 */
package com.ralvevex.app13478.model.settings.appstyle

import com.google.gson.annotations.SerializedName
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The clock the business shows times in (sent as 12 or 24).
 */
enum class TimeFormat(private val pattern: String) {
    /**
     * hh with a gives a 12-hour clock, so 14:05 prints as "02:05 PM" in an English locale.
     */
    @SerializedName("12")
    H12("hh:mm a"),
    @SerializedName("24")
    H24("HH:mm");

    val formatter: DateTimeFormatter
        get() = DateTimeFormat.forPattern(pattern)

    fun format(time: LocalTime): String = formatter.print(time)
}
