/*
 * Shows a category's booking services in a list with a substance-style toolbar. When the tapped
 * service has additional services, it opens a panel fragment through the activity's fragment
 * manager. The panel reports back through three listener interfaces: item toggles go to the
 * presenter, the next button leads to the booking calendar, and collapsing resets the choice. The
 * presenter holds the chosen service id and the additional service ids that these callbacks read
 * and reset.
 */
package com.ralvevex.app13478.fragment.booking.services

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.adapter.booking.service.SubstanceBookingServiceAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingServicesFragment : BaseBookingServicesFragment(), SubstanceBookingAdditionalServicesPanelFragment.OnBookingServiceNextButtonClickListener,
        SubstanceBookingAdditionalServicesPanelFragment.OnAdditionalServiceItemClickListener, SubstanceBookingAdditionalServicesPanelFragment.OnPanelCollapsedListener {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Created in onViewCreated, so the item click handler and panel callbacks must not run before
     * the view exists.
     */
    private lateinit var additionalServicePanelFragment: SubstanceBookingAdditionalServicesPanelFragment

    override val layoutRes get() = R.layout.fragment_booking_service_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
        // A new panel is built on each view creation, and this fragment registers as all three of
        // its listeners.
        additionalServicePanelFragment = SubstanceBookingAdditionalServicesPanelFragment.newInstance()
        additionalServicePanelFragment.setOnNextButtonClickListener(this)
        additionalServicePanelFragment.setOnAdditionalServiceClickListener(this)
        additionalServicePanelFragment.setOnPanelCollapsedListener(this)
    }

    override fun recyclerAdapter() = SubstanceBookingServiceAdapter(menuController, onBookingServiceItemClick)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onBookingServiceNextButtonClicked(categoryName: String, description: String) {
        // The choice is read first: dismissing the panel collapses it, which clears the choice.
        val serviceId = presenter.serviceId
        // toList gives a separate list, so clearing the presenter's ids on collapse does not
        // change what navigation receives.
        val additionalServiceIds = presenter.additionalServiceIds.toList()
        additionalServicePanelFragment.dismiss()
        menuController.navigationController.goBookingCalendar(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        presenter.additionalServiceItemClick(additionalServiceId, isAdd)
    }

    /**
     * Collapsing means the choice was abandoned, so the presenter and list selection return to the
     * no-selection state.
     */
    override fun onPanelCollapsed() {
        Timber.d("onPanelCollapsed")
        presenter.clearAdditionalServices()
        // The sentinel marks that no service is chosen until another item is tapped.
        presenter.serviceId = BookingServicesPresenter.NO_SERVICE_ID
        recyclerAdapter.unSelectAll()
    }

    /**
     * Extras from an earlier service are cleared before a new panel opens. The panel is shown only
     * if not already added, so a second tap while it is open neither shows it twice nor replaces
     * its additions. The base handler runs last, on every tap.
     */
    override val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, categoryPosition ->
        if (bookingService.additionalServices.isNotEmpty()) {
            presenter.clearAdditionalServices()
            additionalServicePanelFragment.apply {
                if (!isAdded) {
                    show(menuController.activity.supportFragmentManager, SubstanceBookingAdditionalServicesPanelFragment.TAG)
                    // The additions are given to the panel right after it is shown, together with
                    // the service title and description.
                    setAdditions(bookingService.additionalServices, bookingService.title, bookingService.description)
                }
            }
        }
        super@SubstanceBookingServicesFragment.onBookingServiceItemClick(bookingService, categoryPosition)
    }

    companion object {

        /**
         * The category id and name travel in the arguments bundle under these keys, which are the
         * same keys the violet variant uses.
         */
        fun newInstance(categoryId: Int, categoryName: String) = SubstanceBookingServicesFragment().apply {
            arguments = Bundle().apply {
                putInt("EXTRA_CATEGORY_ID", categoryId)
                putString("EXTRA_CATEGORY_NAME", categoryName)
            }
        }
    }
}
