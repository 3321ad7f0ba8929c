/*
 * Checks the app's date and duration helpers against one fixed local moment, Tuesday 5 March 2024
 * at 14:05. It also checks that the Gson from RestModule turns Joda LocalDateTime values into text
 * and back. Robolectric supplies the Context that the duration helper is called on.
 */
package com.ralvevex.app13478.util

import com.ralvevex.app13478.component.module.RestModule
import com.ralvevex.app13478.model.booking.single.Session
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The dates and times the booking, events and history screens show, and the API's date format.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimeHelperTest {

    private val start = LocalDateTime(2024, 3, 5, 14, 5)

    @Test
    fun bookingTimesAndLengthsRead() {
        val context = RuntimeEnvironment.getApplication()
        // Minutes go in. 90 reads as "1 h 30 min", and a whole number of hours leaves the minutes
        // out, so 120 is "2 h".
        assertEquals(listOf("45 min", "1 h 30 min", "2 h"), listOf(45, 90, 120).map { context.getBookingServiceDuration(it) })
        assertEquals("14:05 - 14:50", getBookingConfirmServiceTime(start, start.plusMinutes(45)))
        // With a null end, only the start time is shown.
        assertEquals("14:05", getBookingConfirmServiceTime(start, null))
        assertEquals("Tue, 5 Mar 2024", getBookingComfirmServiceDate(start))
        // 5,400,000 ms is 1.5 hours, and the expected 1 shows that the fraction is dropped, not
        // rounded.
        assertEquals(1L, msToHours(5_400_000))
        // Booking times travel as ISO text both ways.
        val gson = RestModule().provideGson()
        val session = gson.fromJson("""{"start_time":"2024-03-05T14:05:00","end_time":"2024-03-05T15:00:00"}""", Session::class.java)
        assertEquals(start to start.plusMinutes(55), session.startTime to session.endTime)
        assertEquals(start, gson.fromJson(gson.toJson(start), LocalDateTime::class.java))
    }

    @Test
    fun datesReadAsTheScreensShowThem() {
        assertEquals(listOf("05 Mar 2024", "05.03.2024", "5 March 2024", "5 March", "Mar 05", "14:05, Tuesday", "Tuesday, 5 March"),
                listOf(start.getDefaultDate(), getDotDate(start), getSpaceDate(start), getSpaceDayMonth(start), start.getMonthDay(),
                        getTimeWeek(start), getWeekDate(start)))
        // toDateTime uses the default time zone, so the helpers that take millis read 14:05 back.
        val millis = start.toDateTime().millis
        assertEquals("14:05" to "5 March 2024, 14:05", millis.getDefaultTime() to millis.getFullSpaceDateTime())
        // The chat groups messages by day.
        assertEquals(getDate(millis), getDate(DateTime(2024, 3, 5, 23, 59).millis))
        assertNotEquals(getDate(millis), getDate(DateTime(2024, 3, 6, 0, 0).millis))
    }
}
