/*
 * Sets the contract between the event list screen and its presenter. The view receives results,
 * errors and single-event refreshes. It also acts as the refresh and click listener for the list.
 * The presenter takes the load, paging, attend and share requests.
 */
package com.ralvevex.app13478.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventsResponseModel
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    /**
     * One view object serves as pull-to-refresh listener, as the handler for every adapter click
     * type and as the drawer option flag.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, BaseEventAdapter.OnEventItemClickListener, BaseEventAdapter.OnEventShareItemClickListener, BaseEventAdapter.OnEventAttendItemClickListener, BaseEventAdapter.OnEventLocationClickListener, OnDrawerOptionEnabled {

        fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel)

        fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel)

        /**
         * Called once a subscribe or unsubscribe call succeeds, so the view can redraw only that
         * event.
         */
        fun updateEvent(eventId: Long)

        /**
         * Either argument may be null, so implementations must handle a missing code or message.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String

        abstract fun loadEvents()

        abstract fun loadMoreEvents()

        /**
         * Callers check this before loadMoreEvents, to avoid asking for a page while one is in
         * flight or after the last one.
         */
        abstract fun shouldLoadMore(): Boolean

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)

        abstract fun onPause()
    }
}
