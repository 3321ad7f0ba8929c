/*
 * Shows one event's details and lets the user toggle attendance and share it. loadEventDetails
 * stores the id and caches the fetched Event. The attend handler reads that cached Event to choose
 * subscribe or unsubscribe, and each success replaces it with a copy whose two subscription flags
 * are flipped. Repository calls run in the presenter's coroutineContext and report failures
 * through view.onRequestError, and the ShareHelper is kept so onPause can cancel it.
 */
package com.ralvevex.app13478.fragment.events.details

import androidx.fragment.app.Fragment
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.EventRepository
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.tool.ShareMessageBuilder
import com.ralvevex.app13478.util.ShareHelper
import timber.log.Timber

class EventDetailsPresenter(private val view:EventDetailsContract.View, private val menuController: MenuController):EventDetailsContract.Presenter() {
    private val eventRepository:EventRepository = menuController.eventRepository
    /**
     * Set only by a successful load, and reading it earlier throws, so attend clicks must come
     * after onLoadEventSuccess.
     */
    private lateinit var event:Event
    /**
     * Holds -1 until loadEventDetails runs, and subscribe and unsubscribe send whatever id is
     * stored here.
     */
    private var eventId:Long = NO_EVENT_ID
    private var shareHelper: ShareHelper? = null

    override fun serverTitle(): String {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId:Long) {
        Timber.d("loadEventDetails")
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, coroutineContext,
                { event ->
                    this.event = event
                    view.onLoadEventSuccess(event)
                },
                view::onRequestError
        )
    }

    override fun onEventAttendClicked() {
        // A subscribed event goes to unSubscribe, otherwise to subscribe, and the choice uses the
        // cached copy rather than asking the server.
        if (!event.isSubscribed) subscribe() else unSubscribe()
    }

    private fun subscribe() {
        Timber.d("subscribe")
        eventRepository.subscribeEvent(eventId, coroutineContext,
                {
                    // Server accepted the change, so flip the local subscription state
                    this.event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
                    view.onSubscribeSuccess()
                },
                view::onRequestError)
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, coroutineContext,
                {
                    // Both flags are negated, so isSubscribed true with canSubscribe false becomes
                    // false and true.
                    this.event = event.copy(canSubscribe = !event.canSubscribe, isSubscribed = !event.isSubscribed)
                    view.onUnSubscribeSuccess()
                },
                view::onRequestError)
    }

    override fun onPause() {
        // The only helper to cancel is one made by an earlier shareEvent, and each new share
        // replaces the previous one.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        val shareMessage = ShareMessageBuilder.createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        shareHelper = ShareHelper(fragment, shareMessage, null, null, menuController.appConfigStorage.appBrand)
        shareHelper?.share()
    }

    companion object {

        private const val NO_EVENT_ID = -1L
    }
}
