/*
 * Provides the blueberry-styled version of the ingredient list screen for one product by filling
 * in the hooks of BaseIngredientsListFragment. It supplies its own layout and menu resources and
 * sends titles to its toolbar. Once the view exists, it styles the toolbar, status bar and
 * add-to-cart button with the brand color from menuController.
 */
package com.ralvevex.app13478.fragment.shop.subproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

@Suppress("MemberVisibilityCanBePrivate")
class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel) = BlueberryIngredientsListFragment().apply {
            arguments = getArgumentsBundle(product)
        }
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the styling comes after whatever setup the base
        // class does on the view.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }
}
