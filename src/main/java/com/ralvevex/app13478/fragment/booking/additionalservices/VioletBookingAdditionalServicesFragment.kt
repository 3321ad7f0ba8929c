/*
 * Shows one booking service's additional services in a list and collects the ids the user ticks.
 * The service arrives as a parcelable argument set by newInstance. The adapter reports each toggle
 * through its callback, which keeps additionalServiceIds in step. The next button passes those ids
 * to the booking calendar, together with the service's id, title and description. The toolbar and
 * the button take the violet styling with the brand colour.
 */
package com.ralvevex.app13478.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import timber.log.Timber

/**
 * Violet screen for picking the additional services of one booking service before its calendar;
 * the next button opens the calendar of the service with the picked additional services.
 */
class VioletBookingAdditionalServicesFragment : Fragment(), OnDrawerOptionEnabled {

    private val toolbar: Toolbar by view(R.id.toolbar)
    private val statusBar: View by view(R.id.status_bar)
    private val serviceTitleTv: TextView by view(R.id.service_title)
    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    private lateinit var menuController: MenuController
    private lateinit var bookingService: BookingService
    /**
     * Ids are kept in the order they were ticked. Ticking a, then b, then unticking a leaves [b].
     */
    private val additionalServiceIds = ArrayList<Int>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Requires the argument written by newInstance; without it, the !! throws.
        bookingService = arguments?.getParcelable(EXTRA_BOOKING_SERVICE)!!
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        serviceTitleTv.text = bookingService.title

        // A new view starts with nothing picked, like the adapter.
        additionalServiceIds.clear()
        // Because the list holds Int values, remove(id) resolves to remove-by-element, not
        // removeAt, so an unticked id is taken out by value.
        val adapter = AdditionalServiceAdapter(menuController) { id, isSelected ->
            if (isSelected) additionalServiceIds.add(id) else additionalServiceIds.remove(id)
        }
        additionalServicesRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        additionalServicesRv.adapter = adapter
        adapter.setAdditionalServices(bookingService.additionalServices)

        nextBtn.background = violetDreamsButton(resources, menuController.brandColor)
        nextBtn.setOnClickListener {
            // ArrayList(...) copies the ids, so ticks made after navigating do not change what the
            // calendar received.
            menuController.navigationController.goBookingCalendar(bookingService.id, bookingService.title,
                    bookingService.description, ArrayList(additionalServiceIds))
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set again on every resume, so returning to this screen restores the title.
        toolbar.title = getString(R.string.ADDITIONAL_SERVICES)
    }

    /**
     * Reports through OnDrawerOptionEnabled that the drawer stays off on this screen.
     */
    override fun isDrawerEnabled() = false

    companion object {
        val TAG: String = VioletBookingAdditionalServicesFragment::class.java.simpleName

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        fun newInstance(bookingService: BookingService) = VioletBookingAdditionalServicesFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_BOOKING_SERVICE, bookingService) }
        }
    }
}
