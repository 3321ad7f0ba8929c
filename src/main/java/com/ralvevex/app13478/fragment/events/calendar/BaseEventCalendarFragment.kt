/*
 * Base screen for a month calendar that marks event days above a list of events. Subclasses supply
 * the layout, fonts, list adapter and toolbar title. On view creation the base styles the
 * calendar, sets up the list, then asks the presenter to load the full calendar from the current
 * time. Swiping to another month asks for that month's events. Presenter callbacks switch the
 * ViewFlipper to its content child, mark event days and fill the list.
 */
package com.ralvevex.app13478.fragment.events.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventCalendarItem
import com.ralvevex.app13478.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)

    protected val calendarView: EventCalendarView by view(R.id.calendar)
    private val eventsRv: RecyclerView by view(R.id.events_recycler)

    abstract val layoutRes: Int

    /**
     * Assigned only in onViewCreated, so any use before that throws.
     */
    override lateinit var presenter: EventCalendarContract.Presenter
    /**
     * Obtained from the host in onAttach, which runs before onViewCreated builds the presenter
     * with it.
     */
    protected lateinit var menuController: MenuController

    abstract val textFontPath: String
    abstract val headerFontPath: String
    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    /**
     * Lazy, so the context is read on first use after attach; context!! throws if the fragment is
     * detached.
     */
    private val calendarCircleIconBg: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // Must be created before the load call below and before the month listener can fire.
        presenter = EventCalendarPresenter(this, menuController)
        initCalendarView()
        initRecycler()
        val currentTime = Calendar.getInstance().timeInMillis
        presenter.loadEventsFullCalendar(currentTime)
    }

    open fun initCalendarView() {
        calendarCircleIconBg?.colorizeBackgroundDrawableStroke(menuController.brandColor)
        // The calendar setup is queued with post, so it runs on a later UI-thread pass. The month
        // listener is registered inside it, so month changes before then are not reported.
        calendarView.post {
            calendarView.setSelectionColor(menuController.brandColor)
            calendarView.setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
            calendarView.setCurrentDate(Calendar.getInstance())
            calendarView.setHeaderTextTypeFace(headerFontPath)
            calendarView.setOnMonthChangedListener { _, date ->
                val calendar = Calendar.getInstance(Locale.getDefault())
                // Only the date fields are set, so the current time of day is kept, e.g. a swipe
                // at 14:30 yields that date at 14:30.
                calendar.set(date.year, date.month, date.day)
                presenter.loadEventsCalendar(calendar.timeInMillis)
            }
            calendarView.addDecorator(calendarCircleIconBg?.let { CircleCalendarDecorator(it) })
        }
    }

    private fun initRecycler() {
        // Tells the RecyclerView that adapter changes won't change its size.
        eventsRv.setHasFixedSize(true)
        eventsRv.layoutManager = LinearLayoutManager(eventsRv.context)
        eventsRv.adapter = recyclerAdapter
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        // Child 1 is the content view, so any other child the flipper showed is left.
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        for (calendarItem in eventsCalendar) {
            // Each returned day is marked selected. Earlier marks are not cleared, so days from
            // previous loads stay marked.
            calendarView.setDateSelected(CalendarDay.from(calendarItem.day.toDate()), true)
        }
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty result hides the list but leaves the adapter's previous events in place.
        eventsRv.visibleIf(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // The error toast is followed by a switch to the content child, so the screen does not
        // stay on its previous child after a failure.
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    abstract fun setToolbarTitle(title: String)

    companion object {
        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
        // Index of the content view inside viewFlipper.
        private const val CONTENT_VIEW_CHILD_ID = 1
    }
}
