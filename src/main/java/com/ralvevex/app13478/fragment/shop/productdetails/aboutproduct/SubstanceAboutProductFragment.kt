/*
 * Supplies the layout, cart menu and toolbar setup for the description list built by
 * BaseAboutProductFragment, wrapping the toolbar in a SubstanceToolbarLayout.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>): SubstanceAboutProductFragment {
            return SubstanceAboutProductFragment().apply {
                // The entries are stored in the arguments for the base class to read in
                // onViewCreated, and they survive fragment recreation.
                arguments = getArgumentsBundle(aboutProductModels)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_substance_about_product

    override fun getMenuId() = R.menu.menu_substance_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before initSubstanceToolbar, so the title already set on the toolbar
        // is in place when the wrapper is initialised.
        super.onViewCreated(view, savedInstanceState)
        val substanceToolbar = view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        // This is called from the base onViewCreated, so the view exists and the layout's
        // R.id.toolbar receives the title.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }
}
