/*
 * Substance-styled product list that shows products in a single vertical column under a custom
 * toolbar view. The title goes into that custom view rather than the regular toolbar. The options
 * menu is turned on explicitly in onCreate.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = SubstanceProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_product_list_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val layoutManager by lazy { LinearLayoutManager(context) }

    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    /**
     * Returns RecyclerView.NO_POSITION when no item is fully on screen.
     */
    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastCompletelyVisibleItemPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the fragment's options-menu callbacks are not invoked and the
        // substance menu would not appear.
        setHasOptionsMenu(true)
    }

    override val menuLayoutId: Int
        get() = R.menu.menu_substance_product_list

    override fun initToolbar() {
        // The category title is set first; initSubstanceToolbar then receives the menu controller
        // and both toolbars.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Made public so callers outside the class hierarchy can change the title.
     */
    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

}
