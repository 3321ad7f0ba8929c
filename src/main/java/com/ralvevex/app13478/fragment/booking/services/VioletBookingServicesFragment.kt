/*
 * Shows a category's booking services in a violet-style list with its own toolbar and status bar.
 * On a tap, the base handling runs first. A service that has additional services then opens a
 * separate additional-services screen through navigation, instead of a panel on this screen. A
 * service without extras gets only the base handling.
 */
package com.ralvevex.app13478.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {

    /**
     * This view is passed with the toolbar to the violet setup helper in onViewCreated.
     */
    private val statusBar: View by view(R.id.status_bar)

    override val layoutRes get() = R.layout.fragment_booking_service_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.initVioletToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun recyclerAdapter() = VioletBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    /**
     * The base handler runs before navigation, and navigation happens only when the additions list
     * is not empty.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, categoryPosition ->
        super@VioletBookingServicesFragment.onBookingServiceItemClick(bookingService, categoryPosition)
        if (bookingService.additionalServices.isNotEmpty()) {
            menuController.navigationController.goBookingAdditionalServices(bookingService)
        }
    }

    companion object {

        /**
         * The arguments use the same keys as the substance variant.
         */
        fun newInstance(categoryId: Int, categoryName: String) = VioletBookingServicesFragment().apply {
            arguments = Bundle().apply {
                putInt("EXTRA_CATEGORY_ID", categoryId)
                putString("EXTRA_CATEGORY_NAME", categoryName)
            }
        }
    }
}
