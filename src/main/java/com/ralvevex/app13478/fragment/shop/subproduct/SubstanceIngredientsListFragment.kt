/*
 * Provides the ingredient list screen in the "substance" style, built on
 * BaseIngredientsListFragment. Unlike the other variants, it sends titles to a custom
 * SubstanceToolbarLayout. It also asks for options-menu callbacks itself in onCreate. After the
 * view is created, it sets up that toolbar and gives the add-to-cart button a gradient background.
 */
package com.ralvevex.app13478.fragment.shop.subproduct

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

@Suppress("MemberVisibilityCanBePrivate")
class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel) = SubstanceIngredientsListFragment().apply {
            arguments = getArgumentsBundle(product)
        }
    }

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    /**
     * The title goes to the custom toolbar layout rather than the plain Toolbar, which is held
     * only so initSubstanceToolbar can use it.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This makes the fragment receive options-menu callbacks. The blueberry and violet
        // variants do not make this call themselves.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The button background is replaced with a drawable built from the brand gradient, instead
        // of tinting it with a single brandColor.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
