/*
 * Drives two list presenters against fake APIs and checks what they hand to their views. Each
 * presenter's view is a fake that records selected calls into a list. Its dependencies come from a
 * fake that answers by method name. The repositories are real, but they sit over fake API
 * interfaces that return already-completed deferreds. Results reach the presenters through the
 * main looper, so every request is followed by idle() before the next call or assertion.
 */
package com.ralvevex.app13478.fragment

import android.os.Looper
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.BookingApi
import com.ralvevex.app13478.component.network.api.GalleryApi
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.fakeOf
import com.ralvevex.app13478.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13478.fragment.gallery.albums.GalleryAlbumsPresenter
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.single.DefaultCalendarDay
import com.ralvevex.app13478.model.booking.single.Session
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.settings.BookingConfig
import kotlinx.coroutines.CompletableDeferred
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Rules the list screens' presenters apply to what the server sends: the booking calendar's free
 * times, and the paging of a list.
 */
@RunWith(RobolectricTestRunner::class)
class ListPresentersTest {

    /**
     * One handler built from two fakes, shared by both repositories under test.
     */
    private val tokenErrorHandler = TokenErrorHandler(fakeOf(), fakeOf())

    /**
     * Runs the tasks waiting on Robolectric's paused main looper, which is where the repositories'
     * answers are delivered to the presenters.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bookingCalendarOffersStartTimesThatFitTheService() {
        val ann = Staff(1, "Ann")
        val ben = Staff(2, "Ben")
        val haircut = BookingService(4, "Haircut", duration = 60)
        // Builds times on two days of one month; only day, hour and minute matter, since the
        // recorded times are formatted as "d HH:mm".
        fun at(day: Int, hour: Int, minute: Int = 0) = LocalDateTime(2030, 3, day, hour, minute)
        // Day 5 has Ann free 9:00–11:00 and 12:00–12:30 and Ben free 9:30–10:45; day 6 has Ben
        // free 14:00–15:00. A start time is offered only if the 60-minute service ends inside its
        // window.
        val days = listOf(
                DefaultCalendarDay(at(5, 0), listOf(Session(at(5, 9), at(5, 11), ann, haircut),
                        Session(at(5, 9, 30), at(5, 10, 45), ben, haircut), Session(at(5, 12), at(5, 12, 30), ann, haircut))),
                DefaultCalendarDay(at(6, 0), listOf(Session(at(6, 14), at(6, 15), ben, haircut))))
        // The API answers by method name; any call other than the two below gets an empty list.
        val api = fakeOf<BookingApi> { method, _ ->
            CompletableDeferred(when (method.name) {
                "getAppointment" -> Appointment(serviceDuration = 60, staffs = listOf(ann, ben))
                "getCalendar" -> DefaultCalendar(days)
                else -> emptyList<Any>()
            })
        }
        val bookingConfig = fakeOf<AppConfigStorage> { method, _ -> if (method.name == "getBookingConfig") BookingConfig(30) else null }
        val shown = ArrayList<Any?>()
        // The view fake records two calls in order: the month's dates, and each free-times list
        // reduced to the first time and the first staff name of every item.
        val calendar = SubstanceBookingCalendarPresenter(fakeOf { method, args ->
            when (method.name) {
                "setMonthDates" -> shown.add(args[0])
                "setFreeTimes" -> shown.add((args[0] as List<*>).map { it as CalendarItem; it.times[0].toString("d HH:mm") to it.staffs[0].name })
            }
            null
        }, fakeOf { method, _ ->
            when (method.name) { "getBookingRepository" -> BookingRepository(api, tokenErrorHandler); "getAppConfigStorage" -> bookingConfig; else -> null }
        }, 4, emptyList())

        // The calendar is loaded and the looper drained before fetchDates reads it.
        calendar.requestCalendar()
        idle()
        calendar.fetchDates()
        // Worked example: the first list holds 9:00, 9:30 and 10:00 under Ann, 30 minutes apart.
        // The 10:00 start ends at 11:00, exactly at the end of her window; 10:30 would run to
        // 11:30. Her 12:00–12:30 window is shorter than the service.
        calendar.onBookingDateClicked()
        calendar.setSelectedStaffId(ben.id)
        // With Ben chosen, 9:30 ends at 10:30, inside his 10:45 limit. 10:00 would end at 11:00,
        // so only one time is left.
        calendar.onBookingDateClicked()
        calendar.setSelectedDatePosition(1)
        // Position 1 is the second day, where Ben's 14:00–15:00 window fits exactly one start.
        calendar.onBookingDateClicked()
        assertEquals(listOf(listOf(at(5, 0), at(6, 0)),
                listOf("5 09:00" to "Ann", "5 09:30" to "Ann", "5 10:00" to "Ann"),
                listOf("5 09:30" to "Ben"),
                listOf("6 14:00" to "Ben")), shown)
    }

    @Test
    fun albumPagesFollowTheLastAlbumReceived() {
        val albums = (10..14).map { Album(it, "Album $it", null) }
        val asked = ArrayList<Int?>()
        // The fake reads args[0] as the cursor (the last id already received, or null for a first
        // page) and args[1] as the page size. A page is marked last when what is left fits in it.
        val api = fakeOf<GalleryApi> { _, args ->
            val after = args[0] as Int?
            asked.add(after)
            val rest = albums.filter { after == null || it.id > after }
            CompletableDeferred(PaginationResponse(rest.take(args[1] as Int).toMutableList(), rest.size <= args[1] as Int))
        }
        val repository = GalleryRepository(api, tokenErrorHandler, RuntimeEnvironment.getApplication().getSharedPreferences("gallery", 0))
        val pages = ArrayList<Any>()
        // Each reported page is recorded as its ids, its isLast flag and the callback's second
        // argument, which echoes the request's isPagination flag.
        val presenter = GalleryAlbumsPresenter(fakeOf { method, args ->
            if (method.name == "onAlbumsPaginationInfoRequestSuccess") {
                val page = args[0] as PaginationResponse<*>
                pages.add(Triple(page.data.map { (it as Album).id }, page.isLast, args[1]))
            }
            null
        }, fakeOf { method, _ -> if (method.name == "getGalleryRepository") repository else null })

        // Worked example with a page size of 2: the refresh gives [10, 11]. The next request,
        // after 11, gives [12, 13], not last because three albums remained. After 13 comes [14],
        // marked last. After 14 two empty pages follow, and the final refresh starts again from
        // null.
        for (isPagination in listOf(false, true, true, true, true, false)) {
            presenter.requestAlbumPaginationInfo(2, isPagination)
            idle()
        }
        // An empty page leaves the cursor where it was; a refresh starts over.
        assertEquals(listOf(null, 11, 13, 14, 14, null), asked)
        assertEquals(listOf(Triple(listOf(10, 11), false, false), Triple(listOf(12, 13), false, true), Triple(listOf(14), true, true),
                Triple(emptyList<Int>(), true, true), Triple(emptyList<Int>(), true, true), Triple(listOf(10, 11), false, false)), pages)
    }
}
