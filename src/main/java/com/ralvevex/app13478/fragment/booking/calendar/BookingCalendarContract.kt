/*
 * Defines how a booking-calendar screen and its presenter talk to each other: the presenter
 * fetches calendar data and hands results, errors, the month label and the month's dates back
 * through View callbacks. One sub-view adds free-time items. The other adds recommended dates,
 * time slots and calendar items, and handles taps from its calendar and recommended-date adapters.
 * The presenter also keeps the selected staff id and the selected calendar item for later reads.
 */
package com.ralvevex.app13478.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.single.FullCalendar
import com.ralvevex.app13478.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13478.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13478.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        /**
         * Both values are nullable, so implementations must cope with a missing id, a missing
         * message or both.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun updateCurrentMonth(month: String)
        fun setMonthDates(dates: List<LocalDateTime>)
    }

    interface SubstanceView : BookingCalendarContract.View {
        fun setFreeTimes(items: List<CalendarItem>)
    }

    interface BlueberryView : BookingCalendarContract.View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener, BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)
        /**
         * Unlike setMonthDates, this appends to the dates already shown instead of replacing them.
         */
        fun addMonthDates(dates: List<LocalDateTime>)
        fun setTimes(times: List<LocalTime>)
        fun setCalendarItems(times: List<CalendarItem>)
        /**
         * Calendar items can be replaced with or without scrolling, or appended through
         * addCalendarItems.
         */
        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)
        fun addCalendarItems(times: List<CalendarItem>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestCalendar()
        abstract fun fetchCurrentMonth()
        abstract fun fetchDates()
        abstract fun getSelectedStaffId(): Int
        abstract fun setSelectedStaffId(staffId: Int)
        abstract fun getSelectedCalendarItem(): CalendarItem?
        abstract fun setSelectedCalendarItem(calendarItem: CalendarItem?)
        abstract fun serverTitle(): String

        abstract fun fetchSuggestedFreeTimes()
        abstract fun fetchDefaultFreeTimes()
        abstract fun requestPaginationCalendar()

        /**
         * Open members have empty bodies, so a presenter that does not override them silently
         * ignores these calls.
         */
        open fun setSelectedDatePosition(position: Int) { }

        open fun fetchTimes() { }
        open fun onBookingDateClicked() { }
        open fun onArrowRightClicked() { }
        open fun onArrowLeftClicked() { }
    }
}
