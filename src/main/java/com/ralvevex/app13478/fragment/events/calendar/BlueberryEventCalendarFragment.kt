/*
 * Shows the event calendar screen in this style variant. On view creation it styles the toolbar
 * and status bar, sets up the sliding panel and writes today's date into the date label. Tapping a
 * day updates the label and asks the presenter for that day's events. Results return through
 * onLoadEventsSuccess, which toggles the empty placeholder before passing the list to the base
 * class. The adapter is built lazily, and the layout and font paths are supplied to the base
 * fragment.
 */
package com.ralvevex.app13478.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13478.util.getSpaceDate
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        fun newInstance() = BlueberryEventCalendarFragment()
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0
    }

    private val statusBar by view<View>(R.id.status_bar)
    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)
    internal val dateView by view<TextView>(R.id.date)
    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initSlidingLayout()
        dateView.text = getSpaceDate(LocalDateTime.now())
    }

    private fun initSlidingLayout() {
        // A shadow height of zero removes the panel's shadow entirely.
        slidingLayout.shadowHeight = SLIDING_PANEL_SHADOW_HEIGHT
        // The collapsed panel height comes from a dimension resource in pixels and is truncated to
        // an Int.
        slidingLayout.panelHeight = slidingLayout
            .resources
            .getDimension(R.dimen.events_calendar_panel_height)
            .toInt()
    }

    override fun initCalendarView() {
        super.initCalendarView()

        calendarView.apply {
            // The listener is registered in a posted runnable, so it is attached on the UI thread
            // only after the current setup has finished.
            post {
                setOnDateChangedListener { _: MaterialCalendarView,
                                           calendarDay: CalendarDay,
                                           selected: Boolean ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only year, month and day are set, so the time of day stays at the moment of
                    // the tap and timeInMillis carries that time on the chosen date.
                    calendar.set(calendarDay.year, calendarDay.month, calendarDay.day)
                    dateView.text = getSpaceDate(LocalDateTime.fromCalendarFields(calendar))
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty placeholder is visible only when the list is empty, and it is updated before
        // the base class handles the list.
        containerEmpty.visibleIf(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_event_calendar_blueberry

    override val headerFontPath = "fonts/montserrat_medium.ttf"

    override val textFontPath = "fonts/montserrat_regular.ttf"
}
