/*
 * Blueberry-styled variant of the booking services screen. newInstance packs the category id and
 * name into the arguments the base class reads, and the layout adds a status bar styled together
 * with the toolbar. The adapter is wired to the shared click handler, to the presenter's
 * extra-service toggle, and to a callback that opens the calendar with the current selection.
 */
package com.ralvevex.app13478.fragment.booking.services

import android.os.Bundle

import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment: BaseBookingServicesFragment() {

    companion object {

        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            val fragment = BlueberryBookingServicesFragment()
            val args = Bundle().apply {
                putInt(EXTRA_CATEGORY_ID, categoryId)
                putString(EXTRA_CATEGORY_NAME, categoryName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: android.view.View by view(R.id.status_bar)

    override val layoutRes = R.layout.fragment_booking_service_blueberry

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so menuController and the views are ready.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun recyclerAdapter(): BlueberryBookingServiceAdapter {
        return BlueberryBookingServiceAdapter(menuController, onBookingServiceItemClick,
                                              presenter::additionalServiceItemClick, {
                                                  // Books the service held in presenter.serviceId with
                                                  // the collected extra ids; only the title and
                                                  // description come from the item passed in.
                                                  menuController.navigationController.goBookingCalendar(presenter.serviceId,
                                                                                                        it.title,
                                                                                                        it.description,
                                                                                                        presenter.additionalServiceIds)

                                              })
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
