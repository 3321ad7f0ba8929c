/*
 * Defines both sides of the event details screen. The view receives the loaded event, errors and
 * attend results, and also serves as pull-to-refresh listener and drawer option handler. The
 * presenter loads by id, toggles attendance, shares, and supplies a title.
 */
package com.ralvevex.app13478.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onLoadEventSuccess(event: Event)
        /**
         * errorId may be null, so errorMsg is the part that is always present.
         */
        fun onRequestError(errorId: Int?, errorMsg: String)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)
        abstract fun onEventAttendClicked()
        abstract fun serverTitle(): String
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun onPause()
    }
}
