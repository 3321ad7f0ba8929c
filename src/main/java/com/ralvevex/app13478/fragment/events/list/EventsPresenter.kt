/*
 * Drives the event list. It loads pages through EventRepository and sends the results or errors
 * back to the view. A cursor (lastEventId) and two flags track paging: each request sets
 * isLoading, and success or failure clears it. shouldLoadMore reads these flags to block
 * overlapping or needless page requests. Attend toggles go through the repository too, and sharing
 * keeps a ShareHelper so onPause can cancel it.
 */
package com.ralvevex.app13478.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.EventRepository
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventsResponseModel
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.tool.ShareMessageBuilder
import com.ralvevex.app13478.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View, private val menuController: MenuController) : EventsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    private var shareHelper: ShareHelper? = null

    /**
     * Null until the first non-empty page arrives, and kept as is after an empty page.
     */
    private var lastEventId: Long? = null

    /**
     * Comes from the last response and stops further paging once true.
     */
    private var isLast = false
    private var isLoading = false

    override fun serverTitle(): String {
        val menuConfigStorage = menuController.menuConfigStorage
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")

        // Set before the request, so shouldLoadMore returns false while this call is pending.
        isLoading = true

        // A null cursor asks for the first page.
        eventRepository.getEvents(null, coroutineContext, { eventsResponseModel ->
            findLastItemId(eventsResponseModel)
            view.onGetEventsSuccess(eventsResponseModel)
        }, { errId, errMsg ->
            isLoading = false
            view.onRequestError(errId, errMsg)
        })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")

        isLoading = true

        // The next page starts after the last event loaded so far.
        eventRepository.getEvents(lastEventId, coroutineContext, { eventsResponseModel ->
            findLastItemId(eventsResponseModel)
            view.onLoadMoreEventsSuccess(eventsResponseModel)
        }, { errId, errMsg ->
            isLoading = false
            view.onRequestError(errId, errMsg)
        })
    }

    // Updates paging state from a loaded page
    private fun findLastItemId(response: EventsResponseModel) {
        // For example, if a page holds ids 10, 11 and 12 with isLast false, lastEventId becomes 12
        // and shouldLoadMore turns true again.
        isLoading = false
        isLast = response.isLast
        val data = response.data
        if (data.isNotEmpty()) {
            lastEventId = data[data.size - 1].id
        }
    }

    override fun shouldLoadMore(): Boolean {
        // Both flags must be false. For example, isLast false with isLoading true gives false.
        return !isLast && !isLoading
    }

    private fun subscribeEvent(eventId: Long) {
        // These calls leave the paging flags untouched. On failure the repository's error callback
        // goes straight to the view.
        eventRepository.subscribeEvent(eventId, coroutineContext, {
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext, {
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) subscribeEvent(eventId) else unSubscribeEvent(eventId)
    }

    override fun onPause() {
        // Does nothing if shareEvent was never called.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // Needs the fragment to be attached, because a null context throws here.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        // Replaces any earlier helper, so onPause can only cancel the most recent share.
        shareHelper = ShareHelper(fragment, message, null, null, menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }
}
