/*
 * Wraps eventApi for event lists, details, subscriptions and calendar data. Most methods follow
 * one pattern: they take the request from eventApi and pass it, with the caller's coroutine
 * context, callbacks and the shared tokenErrorHandler, to runAsync or runWithoutResultAsync.
 * getEventByDate and getEventsCalendar each also have an overload that returns eventApi's Deferred
 * directly, for callers that await the result themselves.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.EventApi
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventCalendarItem
import com.ralvevex.app13478.model.event.EventsResponseModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlin.coroutines.CoroutineContext

/**
 * tokenErrorHandler is used only by the callback overloads; the Deferred-returning methods never
 * touch it.
 */
class EventRepository(
    private val eventApi: EventApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * eventId is nullable and forwarded as is, so what null selects is decided by eventApi, not
     * here.
     */
    fun getEvents(
        eventId: Long?,
        coroutineContext: CoroutineContext,
        onSuccess: (eventResponse: EventsResponseModel) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.getEvents(eventId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Subscribing and unsubscribing yield no result, so both use runWithoutResultAsync and
     * onSuccess has no argument.
     */
    fun subscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.subscribeEvent(eventId).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun unSubscribeEvent(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun getEventDetails(
        eventId: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (event: Event) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.getEventDetails(eventId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * This returns eventApi's Deferred directly. Any failure therefore surfaces when the caller
     * awaits it and never reaches tokenErrorHandler or an onFailed callback.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> =
        eventApi.getEventsByDate(timeInMillis)

    fun getEventByDate(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (eventsList: List<Event>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.getEventsByDate(timeInMillis).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * This has the same split as getEventByDate: this overload leaves awaiting and error handling
     * to the caller, while the one below routes through runAsync and tokenErrorHandler.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> =
        eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(
        timeInMillis: Long,
        coroutineContext: CoroutineContext,
        onSuccess: (eventsCalendar: List<EventCalendarItem>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        eventApi.getEventsCalendar(timeInMillis).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }
}
