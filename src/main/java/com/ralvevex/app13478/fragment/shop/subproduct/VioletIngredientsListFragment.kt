/*
 * Provides the violet-styled ingredient list screen on top of BaseIngredientsListFragment. It
 * shares the blueberry menu resource but styles the toolbar and status bar with the violet helper.
 * It also changes two base hooks: the free-item counter text is rendered from HTML, and the list
 * has no item decoration.
 */
package com.ralvevex.app13478.fragment.shop.subproduct

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

@Suppress("MemberVisibilityCanBePrivate")
class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel) = VioletIngredientsListFragment().apply {
            arguments = getArgumentsBundle(product)
        }
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    /**
     * The blueberry menu resource is used on purpose, since no violet-specific menu is referenced.
     */
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    override fun getFreeCounterText(count: Int): CharSequence {
        // The count is formatted into the string resource first, for example 3 replaces its format
        // argument, and then the result is parsed as HTML. Markup in the resource therefore
        // becomes styled text. The deprecated one-argument fromHtml is used, and its warning is
        // suppressed.
        val rawText = getString(R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count)
        @Suppress("DEPRECATION")
        return Html.fromHtml(rawText)
    }

    /**
     * Returning null means this variant gives the ingredient list no item decoration.
     */
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? = null
}
