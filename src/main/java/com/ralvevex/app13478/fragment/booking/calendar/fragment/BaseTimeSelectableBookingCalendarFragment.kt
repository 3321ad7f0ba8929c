/*
 * Adds a selectable list of free times to the booking calendar and keeps the date, time and staff
 * selections in step with the presenter. A date tap selects that date and clears any chosen time,
 * in the adapter and in the presenter. It then reports the date position and notifies the
 * presenter. A time tap selects that slot and hands its CalendarItem to the presenter. Subclasses
 * must assign bookingTimesAdapter before any click handler or setFreeTimes reaches it.
 */
package com.ralvevex.app13478.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.fragment.booking.calendar.presenter.SubstanceBookingCalendarPresenter
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.adapter.booking.time.BaseSelectableBookingTimeAdapter
import com.ralvevex.app13478.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import org.joda.time.LocalDateTime
import timber.log.Timber

abstract class BaseTimeSelectableBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    protected val arrowLeft: ImageView by view(R.id.calendar_arrow_left)
    protected val arrowRight: ImageView by view(R.id.calendar_arrow_right)
    protected val containerRecyclerDates: LinearLayout by view(R.id.container_recyclers_dates)

    /**
     * Assigned by a subclass while it builds the times recycler; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var bookingTimesAdapter: BaseSelectableBookingTimeAdapter

    /**
     * The time selection is cleared before the new position is set and onBookingDateClicked runs,
     * so the presenter never holds a time from the previously selected date.
     */
    protected val onBookingDateClick: ((Int) -> Unit) = {
        bookingDatesAdapter.selectItem(it)
        bookingTimesAdapter.unSelectAll()

        presenter.setSelectedCalendarItem(null)
        presenter.setSelectedDatePosition(it)
        presenter.onBookingDateClicked()
    }

    protected val onBookingTimeClick: ((CalendarItem, Int) -> Unit) = { calendarItem, position ->
        bookingTimesAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    /**
     * Runs the inherited staff handling first, then clears the chosen time so no slot from the
     * earlier staff choice stays selected.
     */
    override val onBookingStaffItemClick: (Int, Int) -> Unit = { categoryId, adapterPos ->
        super.onBookingStaffItemClick.invoke(categoryId, adapterPos)

        bookingTimesAdapter.unSelectAll()
        presenter.setSelectedCalendarItem(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): SubstanceBookingCalendarPresenter {
        return SubstanceBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun initDatesRecycler() {
        super.initDatesRecycler()
        datesRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
    }

    override fun initListeners() {
        super.initListeners()
        // Both arrows reset the selection to the first date only when dates are shown. With an
        // empty adapter, only the presenter is told to move.
        arrowLeft.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowLeftClicked()
        }

        arrowRight.setOnClickListener {
            if (bookingDatesAdapter.itemCount > 0) {
                onBookingDateClick(0)
            }
            presenter.onArrowRightClicked()
        }
    }

    override fun setMonthDates(dates: List<LocalDateTime>) {
        // An empty list hides the container and leaves the adapter's previous dates in place.
        containerRecyclerDates.visibleIf(dates.isNotEmpty())
        if (dates.isNotEmpty()) {
            bookingDatesAdapter.setDates(dates)
            // Scrolls back so the first date of the new list is in view.
            datesRv.scrollToPosition(0)
        }
    }

    override fun setFreeTimes(items: List<CalendarItem>) {
        bookingTimesAdapter.setItems(items)
    }
}
