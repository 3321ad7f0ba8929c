/*
 * Loads calendar data from the menu controller's event repository and forwards the results to the
 * view. The full load combines the calendar and by-date requests through zip and calls back once
 * both results are available. Each of the other two methods runs a single request. All three pass
 * the presenter's coroutineContext and send failures to onLoadEventsError.
 */
package com.ralvevex.app13478.fragment.events.calendar

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View,
                             menuController: MenuController
) : EventCalendarContract.Presenter() {

    /**
     * The repository is read once at construction from the menu controller.
     */
    private val eventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        zip(
            coroutineContext,
            eventRepository.getEventsCalendar(timeInMillis),
            eventRepository.getEventByDate(timeInMillis),
            { (events, eventsByDate) ->
                view.onLoadEventsCalendarSuccess(events.filter { it.isEventsExists })
                view.onLoadEventsSuccess(eventsByDate)
            },
            view::onLoadEventsError
        )
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(
            timeInMillis,
            coroutineContext,
            { events -> view.onLoadEventsCalendarSuccess(events.filter { it.isEventsExists }) },
            view::onLoadEventsError
        )
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(
            timeInMillis,
            coroutineContext,
            view::onLoadEventsSuccess,
            view::onLoadEventsError
        )
    }
}
