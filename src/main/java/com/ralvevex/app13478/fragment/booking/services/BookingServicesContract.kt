/*
 * Defines the contract between the booking services screen and its presenter. The view receives
 * refresh gestures and the request outcome, while the presenter loads services and keeps the
 * selected service together with its extra service ids.
 */
package com.ralvevex.app13478.fragment.booking.services

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.booking.bookingservice.BookingService

interface BookingServicesContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>)

        /**
         * Both arguments default to null, so the presenter may report a failure with neither an id
         * nor a message.
         */
        fun onRequestBookingServicesError(errorId: Int? = null, errorMsg: String? = null)
    }

    abstract class Presenter : BasePresenter() {

        abstract val additionalServiceIds: List<Int>

        abstract var serviceId: Int

        abstract fun requestBookingServices()

        abstract fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)

        abstract fun serverTitle(): String

        abstract fun clearAdditionalServices()
    }
}
