/*
 * Uses the violet layout on top of the essential-style base screen.
 */
package com.ralvevex.app13478.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // super has already applied the essential-style setup to toolbar and statusBar, so the
        // violet setup runs second on the same views.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_violet

    companion object {
        fun newInstance(): VioletBookingCategoryFragment = VioletBookingCategoryFragment()
    }
}
