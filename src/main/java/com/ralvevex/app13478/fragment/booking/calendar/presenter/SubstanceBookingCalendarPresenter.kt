/*
 * Drives a booking calendar screen that moves month by month, loading recommended dates together
 * with the calendar for the selected month and then sending the month's dates and one day's free
 * times to the view. With no additional services it uses the default calendar, which keeps
 * sessions per day; otherwise it uses the suggested calendar, which keeps service combinations per
 * day. The arrow handlers move selectedMonth before asking for a new page, and each loaded page
 * resets selectedDatePosition before the dates and times are shown again.
 */
package com.ralvevex.app13478.fragment.booking.calendar.presenter

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.single.DefaultCalendarDay
import com.ralvevex.app13478.model.booking.single.DefaultCalendarPaginationModel
import com.ralvevex.app13478.model.booking.single.FullCalendar
import com.ralvevex.app13478.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendarPaginationModel
import com.ralvevex.app13478.util.extension.zip

import org.joda.time.LocalDateTime

/**
 * additionalServiceIds is kept here as well as passed on, because its emptiness picks the default
 * or the suggested calendar in every branch below.
 */
class SubstanceBookingCalendarPresenter(
    private val view: BookingCalendarContract.SubstanceView,
    menuController: MenuController,
    serviceId: Int,
    private val additionalServiceIds: List<Int>
): BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    /**
     * Index into the loaded month's day list; the view sets it, and each new page sets it back to
     * 0.
     */
    private var selectedDatePosition = 0
    /**
     * Starts at the current moment rather than the first of the month, so the first month is
     * requested from now onward.
     */
    private var selectedMonth = LocalDateTime.now()

    override fun fetchCurrentMonth() {
        // Shows the name of today's month, not of selectedMonth.
        view.updateCurrentMonth(LocalDateTime.now().monthOfYear().asText)
    }

    override fun fetchDefaultFreeTimes() {
        if (fullCalendar.calendar.days.isNotEmpty()) {
            // selectedDatePosition is reset when a new month loads, so it stays within
            // the new month's days for this indexing.
            val times = getDefaultFreeTimeSet(fullCalendar.calendar.days[selectedDatePosition].sessions)
            // Keep only the first item for each start time
            val seenTimes = HashSet<LocalDateTime>()
            // HashSet.add returns false for a start time already seen, so items starting at 10:00,
            // 10:00 and 11:00 keep the first 10:00 item and the 11:00 item.
            val defaultFreeTimeSet = times.filter { seenTimes.add(it.times.first()) }
            view.setFreeTimes(defaultFreeTimeSet)
        }
    }

    override fun fetchSuggestedFreeTimes() {
        if (fullSuggestedCalendar.suggestedCalendar.days.isNotEmpty()) {
            // Same index rule as the default calendar; paging resets the stored position so it
            // stays in range.
            val day = fullSuggestedCalendar.suggestedCalendar.days[selectedDatePosition]
            view.setFreeTimes(getSuggestedTimeSet(day.combinations))
        }
    }

    override fun fetchDates() {
        // An empty additionalServiceIds means a single-service booking, which uses the default
        // calendar's days.
        if (additionalServiceIds.isEmpty()) {
            view.setMonthDates(fullCalendar.calendar.days.map(DefaultCalendarDay::date))
        } else {
            view.setMonthDates(fullSuggestedCalendar.suggestedCalendar.days.map(SuggestedCalendarDay::date))
        }
    }

    override fun setSelectedDatePosition(position: Int) {
        this.selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        if (additionalServiceIds.isEmpty()) {
            fetchDefaultFreeTimes()
        } else {
            fetchSuggestedFreeTimes()
        }
    }

    override fun onArrowLeftClicked() {
        // Cannot go back past the current month; landing on it starts from now rather than the first day
        if (selectedMonth.monthOfYear != LocalDateTime.now().monthOfYear || selectedMonth.year != LocalDateTime.now().year) {
            // Moving back keeps the day of month; right-arrow moves always set it to 1, so earlier
            // months start on their first day.
            selectedMonth = selectedMonth.minusMonths(1)
            // Example: two months ahead, one click gives next month on day 1, and a second click
            // reaches the current month, which is replaced by now so past days are not requested.
            if (selectedMonth.monthOfYear == LocalDateTime.now().monthOfYear && selectedMonth.year == LocalDateTime.now().year) {
                selectedMonth = LocalDateTime.now()
            }
            view.updateCurrentMonth(selectedMonth.monthOfYear().asText)
            requestPaginationCalendar()
        }
    }

    override fun onArrowRightClicked() {
        // The day is set to 1 so a future month is requested from its start; the time of day from
        // selectedMonth is kept.
        selectedMonth = selectedMonth.plusMonths(1).withDayOfMonth(1)
        view.updateCurrentMonth(selectedMonth.monthOfYear().asText)
        requestPaginationCalendar()
    }

    override fun requestDefaultPaginationCalendar() {
        createDefaultPaginationCalendarRequest(fullCalendar.appointment)
    }

    private fun createDefaultPaginationCalendarRequest(appointment: Appointment) {
        // Recommended dates are requested only from selectedMonth onward, with no end date.
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(
            additionalServiceIds = additionalServiceIds,
            dateFrom = selectedMonth,
            isGroup = appointment.isGroupAppointment
        )
        // The calendar covers one month starting at selectedMonth, for example from the first of a
        // month to the first of the next.
        val calendarRequestModel = CalendarRequestModel(
            dateFrom = selectedMonth,
            dateTo = selectedMonth.plusMonths(1),
            additionalServiceIds = additionalServiceIds,
            isGroup = appointment.isGroupAppointment
        )

        // zip runs both requests in this presenter's coroutine context and passes their two
        // results, unpacked as a pair, to one handler; request errors go to view.onRequestError.
        zip(
            coroutineContext,
            getRecommendedDatesRequest(suggestedDatesRequestModel),
            getDefaultCalendarRequest(calendarRequestModel),
            { (recommendedDatesResponse, defaultCalendarResponse) -> createDefaultCalendarPaginationModel(recommendedDatesResponse, defaultCalendarResponse) },
            view::onRequestError
        )
    }

    private fun createDefaultCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: DefaultCalendar) {
        val defaultCalendarPaginationModel = DefaultCalendarPaginationModel(recommendedDates, calendar)
        // copy keeps the appointment and any other fields and replaces only the recommended dates
        // and the calendar.
        fullCalendar = fullCalendar.copy(recommendedDates = defaultCalendarPaginationModel.recommendedDates, calendar = defaultCalendarPaginationModel.defaultCalendar)
        // The reset must come before the two fetches, because the new month may have fewer days
        // than the old index.
        selectedDatePosition = 0
        fetchDates()
        fetchDefaultFreeTimes()
    }

    override fun requestSuggestedPaginationCalendar() {
        createSuggestionPaginationCalendarRequest(fullSuggestedCalendar.appointment)
    }

    private fun createSuggestionPaginationCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(
            additionalServiceIds = additionalServiceIds,
            dateFrom = selectedMonth,
            isGroup = appointment.isGroupAppointment
        )
        val calendarRequestModel = CalendarRequestModel(
            dateFrom = selectedMonth,
            dateTo = selectedMonth.plusMonths(1),
            additionalServiceIds = additionalServiceIds,
            isGroup = appointment.isGroupAppointment
        )

        // Works like the default request above, but its second request loads the suggested
        // calendar.
        zip(
            coroutineContext,
            getRecommendedDatesRequest(suggestedDatesRequestModel),
            getSuggestedCalendarRequest(calendarRequestModel),
            { (recommendedDatesResponse, suggestedCalendarResponse) -> createSuggestedCalendarPaginationModel(recommendedDatesResponse, suggestedCalendarResponse) },
            view::onRequestError
        )
    }

    private fun createSuggestedCalendarPaginationModel(recommendedDates: List<RecommendedDate>, calendar: SuggestedCalendar) {
        val suggestedCalendarPaginationModel = SuggestedCalendarPaginationModel(recommendedDates, calendar)
        // Replaces only the recommended dates and the suggested calendar, so the appointment stays
        // as it was for later pages.
        fullSuggestedCalendar = fullSuggestedCalendar.copy(recommendedDates = suggestedCalendarPaginationModel.recommendedDates, suggestedCalendar = suggestedCalendarPaginationModel.suggestedCalendar)
        // Reset before fetchSuggestedFreeTimes indexes the new month's days.
        selectedDatePosition = 0
        fetchDates()
        fetchSuggestedFreeTimes()
    }
}
