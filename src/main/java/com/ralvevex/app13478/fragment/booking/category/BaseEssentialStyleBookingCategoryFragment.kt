/*
 * Adds a status bar view and essential-style toolbar setup to the booking category screen, and
 * writes titles straight to the plain Toolbar.
 */
package com.ralvevex.app13478.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment: BaseBookingCategoryFragment() {

    internal val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super, so menuController and the toolbar views are already available.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
