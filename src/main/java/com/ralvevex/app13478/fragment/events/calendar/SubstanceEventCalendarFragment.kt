/*
 * Shows the event calendar in the substance style on top of BaseEventCalendarFragment, supplying
 * its adapter, fonts, layout and toolbar. When the user picks a date, the listener turns it into a
 * millisecond timestamp and asks the presenter for that day's events. The result comes back
 * through onLoadEventsSuccess, which also toggles the empty image.
 */
package com.ralvevex.app13478.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    /**
     * Built on first access, so menuController is read only when the adapter is first needed.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }
    override val headerFontPath = "fonts/avenir_black.ttf"
    override val textFontPath = "fonts/avenir_roman.ttf"

    override val layoutRes: Int = R.layout.fragment_event_calendar_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the toolbar is set up before the base class's view
        // setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // The listener is attached in a posted runnable, so it is set only after the work
            // already queued for the view has run.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Calendar months are zero-based, so date.month is passed in that form. Hour,
                    // minute and second keep the current time from getInstance, so the timestamp
                    // is not midnight of the chosen day.
                    calendar.set(date.year, date.month, date.day)
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        emptyView.visibleIf(events.isEmpty())
    }

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName
        fun newInstance() = SubstanceEventCalendarFragment()
    }
}
