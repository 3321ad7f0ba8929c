/*
 * Blueberry-styled shop categories screen that gives the base fragment its own layout and cart
 * menu. It styles the toolbar and status bar after the base view setup and sets the toolbar title
 * again on every resume.
 */
package com.ralvevex.app13478.fragment.shop.category

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        /**
         * A null parent opens the root list; a category opens that category's children.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment = BlueberryShopCategoriesFragment().apply {
            arguments = getArgumentsBundle(parentCategory)
        }
    }

    override fun getLayoutId() = R.layout.fragment_shop_categories_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views must exist in fragment_shop_categories_blueberry, or findViewById returns
        // null and the typed assignment fails.
        val toolbar: Toolbar = this.view!!.findViewById(R.id.toolbar)
        val statusBar: View = this.view!!.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        // Set on each resume, so it shows the parent's name or, failing that, the configured shop
        // title.
        toolbar.title = toolbarTitle()
    }
}
