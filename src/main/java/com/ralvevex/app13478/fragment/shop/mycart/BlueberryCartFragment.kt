/*
 * Cart screen variant with its own layout and toolbar. After the base setup it styles the toolbar
 * and status bar; the title goes on that toolbar, and the empty state hides checkout and shows an
 * empty container.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    override val layoutId = R.layout.fragment_cart_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val blueberryToolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusbar = requireView().findViewById<View>(R.id.statusBar)

        initEssentialStyleToolbarAndStatusBar(menuController, blueberryToolbar, statusbar)
    }

    override fun setTitle(title: String) {
        // The toolbar is looked up on each call; requireView throws if no view exists yet.
        val blueberryToolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        blueberryToolbar.title = title
    }

    override fun showEmptyView() {
        // Nothing in this file shows checkout or hides the container again.
        checkout.gone()

        val emptyContainer = requireView().findViewById<ConstraintLayout>(R.id.emptyContainer)
        emptyContainer.visible()
    }
}
