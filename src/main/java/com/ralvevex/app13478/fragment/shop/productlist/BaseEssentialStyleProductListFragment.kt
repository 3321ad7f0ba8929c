/*
 * Supplies the shared setup for product-list screens that show products in a two-column grid under
 * the essential-style toolbar and status bar. Subclasses add only their layout and extras.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.statusBar)
    /**
     * Built lazily so one grid manager is created and then reused by both childLayoutManager and
     * the visible-position lookup.
     */
    private val layoutManager by lazy { GridLayoutManager(context, 2) }

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_product_list

    override val childLayoutManager: GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) = toolbar.setTitle(title)

}
