package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.event.EventCalendarItem
import com.ralvevex.app13478.model.event.EventsResponseModel
import org.joda.time.LocalDate
import org.joda.time.LocalTime

private const val EVENTS_PAGE = 5

/** EventApi: events in pages, by month and by day, one event, and attending it (signed-in clients only). */
fun eventEndpoints(backend: BackendStandIn) = with(backend) {
    fun Request.day() = LocalDate(query["dateStamp"]?.toLongOrNull() ?: throw ApiError(400, "ERROR_MISSING_dateStamp"))

    api("GET", "AppEvent") { request ->
        val events = state.events.events
        val viewer = state.userOrNull(request)
        val page = pageAfterId(events, request.query["appEventId"]?.toIntOrNull(), null, EVENTS_PAGE) { it.id.toInt() }
        json(EventsResponseModel(page.data.map { state.events.model(it, viewer) }, page.isLast))
    }
    // Each day of the stamp's month, and whether it has events.
    api("GET", "AppEvent/ByMonthDay") { request ->
        val first = request.day().withDayOfMonth(1)
        json((0 until first.dayOfMonth().maximumValue).map { first.plusDays(it) }.map { day ->
            EventCalendarItem(day.toLocalDateTime(LocalTime.MIDNIGHT), state.events.events.any { state.events.isOn(it, day) })
        })
    }
    api("GET", "AppEvent/ByDate") { request ->
        val day = request.day()
        val viewer = state.userOrNull(request)
        json(state.events.events.filter { state.events.isOn(it, day) }.map { state.events.model(it, viewer) })
    }
    api("GET", "AppEvent/{eventId}") { request ->
        json(state.events.model(state.events.event(request.param("eventId").toLong()), state.userOrNull(request)))
    }
    api("GET", "AppEvent/{eventId}/Subscribe") { request ->
        val user = state.user(request)
        val event = state.events.event(request.param("eventId").toLong())
        if (!state.events.canJoin(event)) throw ApiError(400, "ERROR_EVENT_SUBSCRIPTION_CLOSED")
        state.events.subscribers.getValue(event.id).add(user.account.id)
        ok()
    }
    api("GET", "AppEvent/{eventId}/Unsubscribe") { request ->
        val user = state.user(request)
        state.events.subscribers.getValue(state.events.event(request.param("eventId").toLong()).id).remove(user.account.id)
        ok()
    }
}
