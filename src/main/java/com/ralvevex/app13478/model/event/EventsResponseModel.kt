package com.ralvevex.app13478.model.event

/**
 * One page of events; the next page is asked for with the id of the last event.
 */
data class EventsResponseModel(val data: List<Event> = emptyList(),
                               val isLast: Boolean = false)
