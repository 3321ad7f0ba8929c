/*
 * Builds and extends the booking calendar grid from the calendars held by the base presenter. The
 * default calendar is used when no additional services were chosen, and the suggested one
 * otherwise. fetchTimes must run before any cells are built, since every date gets exactly one
 * cell per row; an empty times list gives no cells. fetchDates marks the next cell list as a full
 * replacement. Pagination requests the recommended dates and the next month's calendar together,
 * appends the result to the stored calendar, and sends only the new dates and cells to the view.
 */
package com.ralvevex.app13478.fragment.booking.calendar.presenter

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.single.DefaultCalendarDay
import com.ralvevex.app13478.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app13478.util.extension.zip

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Drives the Blueberry calendar grid: one column per date and one row per time of day. Every cell
 * is a CalendarItem; a cell without a free slot at its date and time is a busy item. Scrolling to
 * the last date loads the following month, whose dates and cells are appended.
 */
class BlueberryBookingCalendarPresenter(
    private val view: BookingCalendarContract.BlueberryView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * The grid rows, fixed when the calendar is loaded.
     */
    private var times: List<LocalTime> = emptyList()

    /**
     * The end of the loaded period; the next page starts there.
     */
    private var loadedUntil = LocalDateTime.now()

    /**
     * Set when the dates were replaced, so the next cells replace the grid and scroll it back to
     * the start with the dates.
     */
    private var isDatesReset = false
    /**
     * Blocks a second page request while one is running. It is cleared on both success and error,
     * so a failed page can be requested again.
     */
    private var isPaginationLoading = false

    override fun fetchCurrentMonth() {
        // Shows the short name of the current month, whatever pages are loaded.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asShortText)
    }

    /**
     * The rows are the times of day at which any loaded day has a free slot, in order. With no
     * free slot at all, the rows are the whole day in booking interval steps, all busy.
     */
    override fun fetchTimes() {
        // Resets the loaded end to one month from now, which is where the first page request will
        // start.
        loadedUntil = LocalDateTime.now().plusMonths(1)
        val freeItems = if (additionalServiceIds.isEmpty()) {
            fullCalendar.calendar.days.flatMap { getDefaultFreeTimeSet(it.sessions) }
        } else {
            fullSuggestedCalendar.suggestedCalendar.days.flatMap { getSuggestedTimeSet(it.combinations) }
        }
        // Each free item's row is the time of its first entry. Free starts at 10:00 and 09:00 on
        // one day and 10:00 on another give the rows 09:00 and 10:00.
        times = freeItems.map { it.times.first().toLocalTime() }.distinct().sorted()
                .ifEmpty { wholeDayTimes() }
        view.setTimes(times)
    }

    private fun wholeDayTimes(): List<LocalTime> {
        val interval = appConfigStorage.bookingConfig!!.bookingInterval
        // An interval of 30 gives 48 rows, from 00:00 to 23:30. step needs a positive interval,
        // and bookingConfig must be set or the !! throws.
        return (0 until MINUTES_PER_DAY step interval).map { LocalTime.MIDNIGHT.plusMinutes(it) }
    }

    override fun fetchDates() {
        isDatesReset = true
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map(DefaultCalendarDay::date))
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map(SuggestedCalendarDay::date))
        }
    }

    override fun fetchDefaultFreeTimes() {
        showCalendarItems(defaultCalendarItems(fullCalendar.calendar.days))
    }

    override fun fetchSuggestedFreeTimes() {
        showCalendarItems(suggestedCalendarItems(fullSuggestedCalendar.suggestedCalendar.days))
    }

    private fun showCalendarItems(items: List<CalendarItem>) {
        // The flag is used once. The first cell list after fetchDates replaces the grid and
        // scrolls it back; every later list keeps the scroll position until the next fetchDates.
        if (isDatesReset) {
            isDatesReset = false
            view.setCalendarItems(items)
        } else {
            // A staff change redraws the cells where the user is.
            view.setCalendarItemsWithoutScroll(items)
        }
    }

    /**
     * Cells come out date by date, in row order. With 2 days and 3 rows the list has 6 items, the
     * first 3 for the first day. Only the first free item starting at a row time is used, and a
     * free item whose start is not a row gets no cell.
     */
    private fun defaultCalendarItems(days: List<DefaultCalendarDay>): List<CalendarItem> =
            days.flatMap { day -> dayCells(day.date, getDefaultFreeTimeSet(day.sessions)) }

    private fun suggestedCalendarItems(days: List<SuggestedCalendarDay>): List<CalendarItem> =
            days.flatMap { day -> dayCells(day.date, getSuggestedTimeSet(day.combinations)) }

    /**
     * The column of one date: the free item starting at each row time, or a busy item.
     */
    private fun dayCells(date: LocalDateTime, freeItems: List<CalendarItem>): List<CalendarItem> =
            times.map { time ->
                freeItems.firstOrNull { it.times.first().toLocalTime().isEqual(time) }
                        ?: CalendarItem(emptyList(), emptyList(), listOf(date.withTime(time.hourOfDay,
                                time.minuteOfHour, 0, 0)), false)
            }

    override fun requestDefaultPaginationCalendar() {
        if (isPaginationLoading) return
        isPaginationLoading = true
        // Both requests cover the month after loadedUntil. Their dateTo is kept so that
        // loadedUntil can be advanced once the page arrives.
        val (suggestedDatesRequestModel, calendarRequestModel) =
                nextPageRequestModels(fullCalendar.appointment.isGroupAppointment)
        // zip receives both requests, a block that takes their two results as a pair, and
        // onPaginationError for failures.
        zip(coroutineContext,
                getRecommendedDatesRequest(suggestedDatesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    addDefaultCalendarPage(DefaultCalendarPaginationModel(recommendedDates, calendar),
                            calendarRequestModel.dateTo)
                },
                ::onPaginationError)
    }

    private fun addDefaultCalendarPage(page: DefaultCalendarPaginationModel, dateTo: LocalDateTime) {
        isPaginationLoading = false
        // Advanced only on success, so after an error the same month is requested again.
        loadedUntil = dateTo
        val newDays = page.defaultCalendar.days
        // The stored calendar grows by the new days and recommended dates, so a later full redraw
        // from fullCalendar covers every loaded month.
        fullCalendar = fullCalendar.copy(
                recommendedDates = fullCalendar.recommendedDates + page.recommendedDates,
                calendar = DefaultCalendar(fullCalendar.calendar.days + newDays))
        // Recommended dates are sent in full, but dates and cells go only for the new days, which
        // the view appends.
        view.fillRecommendedDates(fullCalendar.recommendedDates)
        view.addMonthDates(newDays.map(DefaultCalendarDay::date))
        // The new cells use the rows fixed in fetchTimes, so the new columns line up with the
        // existing grid.
        view.addCalendarItems(defaultCalendarItems(newDays))
    }

    override fun requestSuggestedPaginationCalendar() {
        if (isPaginationLoading) return
        isPaginationLoading = true
        val (suggestedDatesRequestModel, calendarRequestModel) =
                nextPageRequestModels(fullSuggestedCalendar.appointment.isGroupAppointment)
        zip(coroutineContext,
                getRecommendedDatesRequest(suggestedDatesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    addSuggestedCalendarPage(SuggestedCalendarPaginationModel(recommendedDates, calendar),
                            calendarRequestModel.dateTo)
                },
                ::onPaginationError)
    }

    /**
     * Follows the same steps as addDefaultCalendarPage, applied to the suggested calendar.
     */
    private fun addSuggestedCalendarPage(page: SuggestedCalendarPaginationModel, dateTo: LocalDateTime) {
        isPaginationLoading = false
        loadedUntil = dateTo
        val newDays = page.suggestedCalendar.days
        fullSuggestedCalendar = fullSuggestedCalendar.copy(
                recommendedDates = fullSuggestedCalendar.recommendedDates + page.recommendedDates,
                suggestedCalendar = SuggestedCalendar(fullSuggestedCalendar.suggestedCalendar.days + newDays))
        view.fillRecommendedDates(fullSuggestedCalendar.recommendedDates)
        view.addMonthDates(newDays.map(SuggestedCalendarDay::date))
        view.addCalendarItems(suggestedCalendarItems(newDays))
    }

    /**
     * The month after the loaded period.
     */
    private fun nextPageRequestModels(isGroup: Boolean): Pair<SuggestedDatesRequestModel, CalendarRequestModel> {
        // With loadedUntil at a time T, both models start at T. The calendar model ends at T plus
        // one month, which becomes the next loadedUntil.
        Timber.d("nextPageRequestModels from $loadedUntil")
        return Pair(
                SuggestedDatesRequestModel(
                        additionalServiceIds = additionalServiceIds,
                        dateFrom = loadedUntil,
                        isGroup = isGroup),
                CalendarRequestModel(
                        dateFrom = loadedUntil,
                        dateTo = loadedUntil.plusMonths(1),
                        additionalServiceIds = additionalServiceIds,
                        isGroup = isGroup))
    }

    private fun onPaginationError(errorId: Int, errorMsg: String) {
        isPaginationLoading = false
        view.onRequestError(errorId, errorMsg)
    }

    companion object {
        private const val MINUTES_PER_DAY = 24 * 60
    }
}
