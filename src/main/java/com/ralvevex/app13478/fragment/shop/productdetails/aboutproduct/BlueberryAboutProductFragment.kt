/*
 * Supplies the layout, cart menu, title target and toolbar and status bar styling for the
 * description list built by BaseAboutProductFragment.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
            // The entries travel in the arguments, which onViewCreated in the base class reads
            // back and which are kept when the fragment is recreated.
            return BlueberryAboutProductFragment().apply {
                arguments = getArgumentsBundle(ArrayList(aboutProductModels))
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_blueberry_about_product

    override fun getMenuId() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the list and title are set before the toolbar and status bar are
        // styled.
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        // The layout must contain R.id.toolbar, and requireView throws if the fragment currently
        // has no view.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }
}
