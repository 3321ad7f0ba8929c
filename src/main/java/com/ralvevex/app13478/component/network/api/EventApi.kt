/*
 * Declares the Retrofit endpoints for events: calendar and by-date lists keyed by a millisecond
 * timestamp, a single event by id, a list that takes an optional event id, and calls to subscribe
 * and unsubscribe.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventCalendarItem
import com.ralvevex.app13478.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * The Long timestamp is sent as decimal text under dateStamp, which is the same key
     * getEventsByDate uses.
     */
    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    /**
     * Subscribing and unsubscribing are GET requests that return the raw body without converting
     * it.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
