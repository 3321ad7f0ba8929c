/*
 * Shows shop categories with the substance layout and cart menu on top of the shared base
 * fragment. newInstance stores the optional parent category in the arguments bundle. After the
 * base view setup, the title from toolbarTitle is written into the SubstanceToolbarLayout before
 * the toolbar is initialised.
 */
package com.ralvevex.app13478.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment =
                SubstanceShopCategoriesFragment().apply {
                    arguments = getArgumentsBundle(parentCategory)
                }
    }

    override fun getLayoutId(): Int = R.layout.fragment_shop_categories_substance

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment add its items to the options menu.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(toolbarTitle())
        initSubstanceToolbar(menuController, requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
                requireView().findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * Looks the toolbar layout up on each call, and requireView throws if there is no view, so
     * call it only while the view exists.
     */
    internal fun setToolbarTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }
}
