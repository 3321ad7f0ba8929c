/*
 * Drives a booking calendar screen that shows a horizontal date strip, a vertical time column, a
 * grid of bookable cells and a row of recommended dates. The presenter pushes dates, times and
 * cells in through the view contract, and clicks go back to it as the chosen cell. Four scroll
 * listeners keep the grid in step with the date strip horizontally and with the time column
 * vertically. Each sync detaches the target's listener for the duration of the scroll so the two
 * views do not bounce events back and forth. setTimes must run before any calendar items arrive,
 * because it is what creates the grid adapter.
 */
package com.ralvevex.app13478.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.single.FullCalendar
import com.ralvevex.app13478.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13478.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13478.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app13478.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app13478.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13478.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf

import java.util.ArrayList

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

/**
 * Lays out the calendar grid from the time list and keeps the month and year labels in line with
 * the first fully visible date.
 */
class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    private val statusBar: View by view(R.id.status_bar)
    private val staffDivider: View by view(R.id.staff_divider)
    private val calendarNestedScroll: NestedScrollView by view(R.id.calendar_nested_scroll)
    private val timeNestedScroll: NestedScrollView by view(R.id.time_nested_scroll)
    private val recyclerCalendar: RecyclerView by view(R.id.recycler_calendar)
    private val yearView: TextView by view(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)

    /**
     * The grid adapter is assigned only in initCalendarRecycler, which setTimes calls. Any earlier
     * use, such as a staff click or setCalendarItems, throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * Copies the time column's absolute vertical position onto the grid's nested scroll, so each
     * time label stays level with its row of cells.
     */
    private val onTimeScrollListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setVerticalScrollingCalendar(scrollX, scrollY)
        }
    }
    private val onCalendarVerticalScrollListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            setScrollingTime(scrollX, scrollY)
        }
    }

    /**
     * Replays the date strip's horizontal deltas onto the grid, then checks whether the strip has
     * reached its end or moved into a new month.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * Mirrors the grid's horizontal deltas back onto the date strip, then runs the same pagination
     * and month-label check.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, nextBtn)
        
        // Seeds the year label from the device clock. updateMonth later overwrites it with the
        // year of the first fully visible date.
        val time = LocalDateTime.now()
        yearView.text = time.year.toString()

        initRecommendedDatesRecycler()
    }

    private fun initCalendarRecycler(rowCount: Int) {
        // The span count equals the number of times, and the orientation is horizontal. With 12
        // times, each column holds 12 cells, and the grid scrolls sideways one column at a time.
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, rowCount, GridLayoutManager.HORIZONTAL, false)
        // setTimes can run more than once, so old dividers are cleared first. Otherwise each call
        // would stack another divider decoration.
        while (recyclerCalendar.itemDecorationCount > 0) recyclerCalendar.removeItemDecorationAt(0)
        recyclerCalendar.addItemDecoration(GridDividerItemDecoration(
                recyclerCalendar.context, R.drawable.background_booking_calendar_item_border))
        // A fresh adapter replaces the old one, so any cells and selection set earlier are gone
        // until the presenter sends items again.
        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        timesRv.setHasFixedSize(true)
        timesRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Times are formatted using the time format held in the app config storage.
        bookingTimesAdapter = BlueberryBookingTimeAdapter(menuController.appConfigStorage.timeFormat)
        timesRv.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is shown only when no additional services were passed in.
        staffDivider.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_blueberry

    override fun getStaffAdapter() = BlueberryBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    override fun initListeners() {
        super.initListeners()
        datesRv.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    // The synced view's listener is swapped out while scrolling it, so the two views don't keep re-triggering each other
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        // clearOnScrollListeners drops every listener on the grid, not just the sync one. Only
        // onCalendarHorizontalScrollListener is added back after the scroll.
        recyclerCalendar.clearOnScrollListeners()
        // RecyclerView scrolling is relative, so the same pixel delta the date strip moved is
        // applied here. The nested scroll views use absolute scrollTo instead.
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    private fun setScrollingDate(dx: Int, dy: Int) {
        // The same detach, scroll and reattach sequence as setHorizontalScrollingCalendar, run in
        // the other direction. Only onDateScrollListener is restored on the date strip.
        datesRv.clearOnScrollListeners()
        datesRv.scrollBy(dx, dy)
        datesRv.addOnScrollListener(onDateScrollListener)
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        timeNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
        timeNestedScroll.scrollTo(dx, dy)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // Pagination triggers when the last completely visible position is the adapter's last
        // index; with 30 dates that is position 29. This fires on every scroll callback while that
        // date stays fully visible. With an empty adapter, both sides are -1.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.getItemCount() - 1)
            presenter.requestPaginationCalendar()
    }

    private fun updateMonth() {
        // Reads the first fully visible date. The month and year labels are rewritten only when
        // the short month text differs from what is already shown.
        with(bookingDatesAdapter.getDateByPosition(dateLayoutManager.findFirstCompletelyVisibleItemPosition())) {
            if (monthOfYear().asShortText != monthTv.text.toString()) {
                monthTv.text = monthOfYear().asShortText

                yearView.text = year.toString()
            }
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // Replaces the whole date list and jumps back to its start. addMonthDates appends for
        // pagination without moving the strip.
        bookingDatesAdapter.setDates(dates)
        datesRv.scrollToPosition(0)
    }

    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        bookingTimesAdapter.setTimes(times)
        // Each call replaces the GridDividerItemDecoration and creates a new calendar adapter. Calendar
        // items can only be set after this has run at least once.
        initCalendarRecycler(times.size)
    }

    override fun setCalendarItems(times: List<CalendarItem>) {
        // Both the grid and the date strip return to position 0 so their columns line up again
        // after a full reload.
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        datesRv.scrollToPosition(0)
    }

    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        // Used when the cells change but the current scroll position of the grid and date strip
        // should stay put.
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The next button is made visible and faded in to full opacity on the first cell
        // selection.
        nextBtn.visible()
        nextBtn.animate().alpha(1f).start()

        bookingCalendarAdapter.selectItem(position)

        // The presenter keeps the chosen cell, and the adapter only marks it visually.
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Runs the base staff-click handling, then clears any selected calendar cell, because the grid
     * selection is no longer valid for the newly picked staff member.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { staffItemId: Int, adapterPosition: Int ->
        super.onBookingStaffItemClick.invoke(staffItemId, adapterPosition)
        bookingCalendarAdapter.unSelectAll()
    }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The position of the recommended date in the strip is looked up twice: once to
        // smooth-scroll the strip to it and once to mark it selected.
        datesRv.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        // Times are requested before the base class handles the response, and the recommended
        // dates are filled from the same response.
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    companion object {

        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * Packs the arguments into a Bundle. The additional service ids are copied into an
         * ArrayList because putIntegerArrayList accepts only that type. The description may be
         * null.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            bundle.putString("EXTRA_DESCRIPTION", description)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList<Int>(additionalServiceIds))
            fragment.arguments = bundle
            return fragment
        }
    }
}
