/*
 * Pairs the shop categories presenter and view: the presenter loads categories for a parent id and
 * answers through one of the two view callbacks.
 */
package com.ralvevex.app13478.fragment.shop.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {
        /**
         * The base fragment passes null here to ask for the root list.
         */
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)
        /**
         * Either argument can be null; both are passed through to the error toast.
         */
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }
}
