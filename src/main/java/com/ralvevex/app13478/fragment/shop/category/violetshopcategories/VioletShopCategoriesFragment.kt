/*
 * Lists shop categories with the violet layout and cart menu on top of the shared base fragment.
 * newInstance puts an optional parent category in the arguments bundle. onViewCreated styles the
 * toolbar and status bar view through the menu controller. onResume writes toolbarTitle into the
 * toolbar each time the fragment returns.
 */
package com.ralvevex.app13478.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment =
            VioletShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_shop_categories_violet

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Uses the view passed in, which is the same view requireView would return here.
        initVioletToolbarAndStatusBar(menuController, view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<View>(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Set again on every resume rather than once in onViewCreated.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }
}
