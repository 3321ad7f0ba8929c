/*
 * Pairs the product-list screen with its presenter. The view receives product pages, errors and
 * wishlist button corrections, while the presenter handles category loads and wishlist changes.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onProductsReceived(products: PaginationResponse<ProductModel>)

        /**
         * Receives pages fetched with isPagination true; onProductsReceived gets all other pages.
         */
        fun onGetPaginationProducts(products: PaginationResponse<ProductModel>)

        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

        fun toggleWishListButton(product: ProductModel)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * lastItemId is passed to the repository unchanged; isPagination only decides which View
         * callback gets the response.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)

    }

}
