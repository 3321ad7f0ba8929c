/*
 * Blueberry-styled product list that only swaps in its own layout on top of the essential-style
 * grid base.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = BlueberryProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_product_list_blueberry
}
