/*
 * Formats Joda LocalDateTime values and epoch-millisecond Longs as display strings through two
 * private format helpers, and also writes booking durations as text. Each pattern is a named
 * constant. The functions annotated with @JvmName are plain-argument twins of the extension
 * functions, renamed because each pair would otherwise have the same JVM signature.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.text.format.DateUtils
import com.ralvevex.app13478.R
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * These are Joda patterns: MMM prints the short localized month name, MMMM the full one, EEE the
 * short weekday and EEEE the full weekday.
 */
private const val DEFAULT_DATE_PATTERN = "dd MMM yyyy"
private const val DEFAULT_TIME_PATTERN = "HH:mm"
private const val DOT_DATE_PATTERN = "dd.MM.yyyy"
private const val FULL_SPACE_DATE_TIME_PATTERN = "d MMMM yyyy, HH:mm"
private const val SPACE_DATE_PATTERN = "d MMMM yyyy"
private const val SPACE_DAY_MONTH_PATTERN = "d MMMM"
private const val DAY_MONTH_PATTERN = "dd MMM"
private const val MONTH_DAY_PATTERN = "MMM dd"
private const val TIME_WEEK_PATTERN = "HH:mm, EEEE"
private const val WEEK_DATE_PATTERN = "EEEE, d MMMM"
private const val BOOKING_SERVICE_DATE_PATTERN = "EEE, d MMM yyyy"
/**
 * Used by getBookingServiceDuration to split minutes into hours and minutes.
 */
private const val MINUTES_IN_HOUR = 60

/**
 * Formats in the current default locale, which follows the language the app switched to.
 */
private fun LocalDateTime.format(pattern: String): String =
        DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault()).print(this)

/**
 * Epoch milliseconds shown in the device's time zone.
 */
private fun Long.format(pattern: String): String = LocalDateTime(this).format(pattern)

/** For example 05 Mar 2024. */
fun LocalDateTime.getDefaultDate(): String = format(DEFAULT_DATE_PATTERN)

/**
 * On the JVM the extension also takes a single LocalDateTime, so this function needs a different
 * name.
 */
@JvmName("getDefaultDateOf")
fun getDefaultDate(date: LocalDateTime): String = date.getDefaultDate()

/** The chat day separator, for example 5 March 2024. */
fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String =
        DateTimeFormat.forPattern(SPACE_DATE_PATTERN).withLocale(Locale.getDefault()).print(date)

/** Hours and minutes of an epoch-millisecond time, for example 14:05. */
fun Long.getDefaultTime(): String = format(DEFAULT_TIME_PATTERN)

/**
 * Renamed for the same reason as the other plain-argument twins, since the Long extension has the
 * same JVM signature.
 */
@JvmName("getDefaultTimeOf")
fun getDefaultTime(time: Long): String = time.getDefaultTime()

/** For example 05.03.2024. */
fun getDotDate(date: LocalDateTime): String = date.format(DOT_DATE_PATTERN)

/** For example "5 minutes ago" or "Yesterday", in the default locale. */
fun Long.getRelativeTime(): String =
        DateUtils.getRelativeTimeSpanString(this, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** For example 5 March 2024, 14:05. */
fun Long.getFullSpaceDateTime(): String = format(FULL_SPACE_DATE_TIME_PATTERN)

/**
 * Renamed so it does not clash with the Long extension of the same name.
 */
@JvmName("getFullSpaceDateTimeOf")
fun getFullSpaceDateTime(time: Long): String = time.getFullSpaceDateTime()

/** For example 5 March 2024. */
fun getSpaceDate(date: LocalDateTime): String = date.format(SPACE_DATE_PATTERN)

/** For example 5 March. */
fun getSpaceDayMonth(date: LocalDateTime): String = date.format(SPACE_DAY_MONTH_PATTERN)

/** For example 05 Mar. */
fun LocalDateTime.getDefaultDayMonth(): String = format(DAY_MONTH_PATTERN)

/** For example Mar 05. */
fun LocalDateTime.getMonthDay(): String = format(MONTH_DAY_PATTERN)

/** For example 14:05, Tuesday. */
fun getTimeWeek(date: LocalDateTime): String = date.format(TIME_WEEK_PATTERN)

/** For example Tuesday, 5 March. */
fun getWeekDate(date: LocalDateTime): String = date.format(WEEK_DATE_PATTERN)

/** For example Tue, 5 Mar 2024. */
fun getBookingComfirmServiceDate(date: LocalDateTime): String = date.format(BOOKING_SERVICE_DATE_PATTERN)

/**
 * The time span of a booked service, for example 14:00 - 14:45; without an end only the start
 * is shown.
 */
fun getBookingConfirmServiceTime(start: LocalDateTime, end: LocalDateTime?): String {
    // Both ends use HH:mm, so a start of 14:00 and an end of 14:45 give "14:00 - 14:45".
    val startTime = start.format(DEFAULT_TIME_PATTERN)
    return if (end == null) startTime else "$startTime - ${end.format(DEFAULT_TIME_PATTERN)}"
}

/**
 * The day an epoch-millisecond time falls on in the device's time zone, as a Date at midnight, so
 * two times of the same day give equal Dates.
 */
fun getDate(time: Long): Date = DateTime(time).withTimeAtStartOfDay().toDate()

/**
 * Whole hours in a millisecond span, rounded down: 5400000 gives 1.
 */
fun Long.msToHours(): Long = TimeUnit.MILLISECONDS.toHours(this)

/**
 * Renamed so it does not clash with the Long extension msToHours.
 */
@JvmName("msToHoursOf")
fun msToHours(milliseconds: Long): Long = milliseconds.msToHours()

/**
 * A service length in minutes as text: 45 gives "45 min", 90 gives "1 h 30 min", 120 gives "2 h".
 */
fun Context.getBookingServiceDuration(minutes: Int): String {
    // Integer division: 90 gives hours 1 and restMinutes 30, and 45 gives hours 0 and restMinutes
    // 45.
    val hours = minutes / MINUTES_IN_HOUR
    val restMinutes = minutes % MINUTES_IN_HOUR
    return when {
        // Under one hour only minutes are shown, so 0 minutes produces the minutes string for 0.
        hours == 0 -> getString(R.string.DURATION_MINUTES, restMinutes)
        // Whole hours leave out the minutes part, so 120 shows only the hours string for 2.
        restMinutes == 0 -> getString(R.string.DURATION_HOURS, hours)
        else -> getString(R.string.DURATION_HOURS, hours) + " " + getString(R.string.DURATION_MINUTES, restMinutes)
    }
}

/**
 * Plain-argument twin of the Context extension, renamed so both can exist side by side.
 */
@JvmName("getBookingServiceDurationOf")
fun getBookingServiceDuration(context: Context, minutes: Int): String = context.getBookingServiceDuration(minutes)
