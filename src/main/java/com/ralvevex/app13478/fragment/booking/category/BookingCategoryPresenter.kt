/*
 * Loads booking categories through the repository held by the MenuController and forwards each
 * outcome to the view's success or error callback.
 */
package com.ralvevex.app13478.fragment.booking.category

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View, menuController: MenuController) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // The presenter's coroutineContext is handed to the repository, which calls back with
        // either the category list or an error id and message.
        bookingRepository.getBookingCategories(coroutineContext,
            { bookingCategories -> view.onRequestBookingCategoriesSuccess(bookingCategories) },
            { errorId, errorMsg -> view.onRequestBookingCategoriesError(errorId, errorMsg) })
    }

    /**
     * Title of the BOOKING navigation item from menu storage; it is nullable, and the fragment
     * supplies a fallback.
     */
    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
