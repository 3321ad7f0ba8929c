/*
 * Picks the blueberry layout for the essential-style booking category screen; newInstance only
 * calls the no-argument constructor.
 */
package com.ralvevex.app13478.fragment.booking.category

import com.ralvevex.app13478.R

class BlueberryBookingCategoryFragment: BaseEssentialStyleBookingCategoryFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_blueberry

    companion object {
        fun newInstance(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment()
    }
}
