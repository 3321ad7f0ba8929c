/*
 * Pairs the booking category presenter, which loads categories and the server title, with the view
 * that receives the results.
 */
package com.ralvevex.app13478.fragment.booking.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.booking.BookingCategory

interface BookingCategoryContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }

    /**
     * Extending OnRefreshListener lets the fragment pass itself to setOnRefreshListener.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?)
    }
}
