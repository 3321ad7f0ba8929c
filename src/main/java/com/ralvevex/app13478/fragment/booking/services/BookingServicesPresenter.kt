/*
 * Keeps one category's booking choices: a main service id, and a list of additional service ids
 * that item clicks change. It loads the category's services through the repository and passes them
 * to the view, and it takes the booking title from menu storage.
 */
package com.ralvevex.app13478.fragment.booking.services

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.model.settings.NavigationItem
import timber.log.Timber

class BookingServicesPresenter(val view: BookingServicesContract.View, menuController: MenuController, val categoryId: Int)
    : BookingServicesContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    /**
     * Holds NO_SERVICE_ID (-1) until a caller sets a chosen service.
     */
    override var serviceId = NO_SERVICE_ID
    // The live mutable list, not a copy, so later clicks show up in any list a caller already
    // holds.
    override val additionalServiceIds = mutableListOf<Int>()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        // Results are not kept here; the repository passes them straight to the view's success or
        // error method.
        bookingRepository.getBookingServices(categoryId, coroutineContext,
            view::onRequestBookingServicesSuccess,
            view::onRequestBookingServicesError)
    }

    override fun serverTitle(): String {
        return menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
    }

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        // Adding the same id twice stores it twice, and remove drops only one copy; removing an
        // absent id does nothing.
        if (isAdd) additionalServiceIds.add(additionalServiceId) else additionalServiceIds.remove(additionalServiceId)
    }

    override fun clearAdditionalServices() {
        additionalServiceIds.clear()
    }

    companion object {
        const val NO_SERVICE_ID = -1
        private val TAG = BookingServicesPresenter::class.java.simpleName
    }
}
