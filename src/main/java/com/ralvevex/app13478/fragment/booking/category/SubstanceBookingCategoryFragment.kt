/*
 * Builds the booking category screen on the substance layout. It extends the base fragment
 * directly rather than the essential-style one, so it has no status bar view.
 */
package com.ralvevex.app13478.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Called after super, so menuController and both toolbar views are ready.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the substance toolbar layout, not to the inner Toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_substance

    companion object {
        fun newInstance(): SubstanceBookingCategoryFragment = SubstanceBookingCategoryFragment()
    }
}
