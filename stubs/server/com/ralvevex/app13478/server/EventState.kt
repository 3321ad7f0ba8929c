package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.event.Event
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * An event of the seed. Its day is given from the day the stand-in is seeded (daysFromToday), so the
 * sample stays current; it starts at [start] ("HH:mm") and lasts [hours] (no end date when null).
 * Clients may join it when [subscribable] and it is not over; [subscribers] have joined.
 */
class SeedEvent(val id: Long, val name: String, val description: String?, val image: String?, val daysFromToday: Int,
                val start: String, val hours: Int?, val location: Location, val subscribable: Boolean,
                val subscribers: List<Int> = emptyList())

/** The business's events and who attends them; days are the device's (the stand-in's JVM's) days. */
class EventState(state: State) {
    private val seed: List<SeedEvent> = BackendStandIn.gson.fromJson(state.seedJson.get("events"),
        Array<SeedEvent>::class.java).toList()
    private val today = LocalDate.now()
    /** Event id → ids of the clients who attend it. */
    val subscribers: Map<Long, MutableSet<Int>> = seed.associate { it.id to it.subscribers.toMutableSet() }

    /** By start, earliest first. */
    val events: List<SeedEvent> = seed.sortedBy { startOf(it) }

    fun event(id: Long) = events.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_EVENT_NOT_FOUND")

    fun startOf(event: SeedEvent): LocalDateTime = today.plusDays(event.daysFromToday).toLocalDateTime(LocalTime.parse(event.start))

    fun endOf(event: SeedEvent): LocalDateTime? = event.hours?.let { startOf(event).plusHours(it) }

    /** Over once its end has passed; one without an end lasts its start day. */
    fun isOver(event: SeedEvent) = (endOf(event) ?: startOf(event).toLocalDate().plusDays(1).toLocalDateTime(LocalTime.MIDNIGHT))
        .isBefore(LocalDateTime.now())

    fun canJoin(event: SeedEvent) = event.subscribable && !isOver(event)

    /** The days from its start to its end. */
    fun isOn(event: SeedEvent, day: LocalDate) =
        !day.isBefore(startOf(event).toLocalDate()) && !day.isAfter((endOf(event) ?: startOf(event)).toLocalDate())

    /** The event as [viewer] sees it: whether they attend, and whether they still may join. */
    fun model(event: SeedEvent, viewer: SeedUser?): Event {
        val attends = viewer != null && viewer.account.id in subscribers.getValue(event.id)
        return Event(event.id, event.name, event.description, event.image, startOf(event), endOf(event), event.location,
            canJoin(event) && !attends, attends)
    }
}
