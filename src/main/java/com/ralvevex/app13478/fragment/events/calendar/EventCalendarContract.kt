/*
 * Defines the contract between the event calendar screen and its presenter. The presenter takes a
 * time in milliseconds and loads calendar items, a day's events or both. It reports back through
 * the view's success and error callbacks.
 */
package com.ralvevex.app13478.fragment.events.calendar

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventCalendarItem
import com.ralvevex.app13478.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    interface View : OnDrawerOptionEnabled,
        EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener {
        fun onLoadEventsCalendarSuccess(events: List<EventCalendarItem>)

        fun onLoadEventsSuccess(events: List<Event>)

        /**
         * Either argument may be null, so implementations must handle a missing id or message.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }
}
