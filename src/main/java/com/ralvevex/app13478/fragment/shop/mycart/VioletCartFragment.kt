/*
 * Cart screen variant built on the violet layout, setting up its toolbar and status bar after the
 * base setup. For an empty cart it shows a separate container instead of flipping views, and it
 * swaps in its own bottom spacing for cart items.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import kotlinx.android.synthetic.main.fragment_cart_violet.view.*

class VioletCartFragment : BaseCartFragment() {

    // Getter runs on each access but always returns the same layout id.
    override val layoutId get() = R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, requireView().toolbar, requireView().statusBar)
    }

    override fun setTitle(title: String) {
        requireView().toolbar.title = title
    }

    override fun showEmptyView() {
        checkout.gone()
        // The total price button is hidden too, so no total shows for an empty cart.
        requireView().emptyContainer.visible()
        requireView().btnTotalPrice.gone()
    }

    // Replaces the base class's dimension resource for the recycler item bottom space.
    override val bottomPaddingRes get() = R.dimen.cart_recycler_item_bottom_space_violet
}
