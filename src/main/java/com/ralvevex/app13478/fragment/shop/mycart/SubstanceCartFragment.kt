/*
 * Cart screen variant built on the substance layout, adding its own toolbar setup and title
 * handling to the base cart fragment. An empty cart hides checkout and moves a view flipper on to
 * its next child.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.initSubstanceToolbar
import kotlinx.android.synthetic.main.fragment_cart_substance.view.*

class SubstanceCartFragment : BaseCartFragment() {
    
    override val layoutId = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after the base setup, with both the substance toolbar and the plain toolbar passed.
        initSubstanceToolbar(menuController, requireView().substanceToolbar, requireView().toolbar)
    }
    
    override fun setTitle(title: String) {
        requireView().substanceToolbar.setTitle(title)
    }

    override fun showEmptyView() {
        checkout.gone()
        // Moves one child forward, so the empty view must be the child after the list, and a
        // second call would go past it.
        requireView().cartViewFlipper.showNext()
    }
}
