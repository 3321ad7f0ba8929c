/*
 * Pairs a presenter that loads wish-list pages and deletes wishes with a view that receives pages,
 * removals and errors.
 */
package com.ralvevex.app13478.fragment.history.mywishlist

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.history.WishModel

interface MyWishListContract {
    abstract class Presenter : BasePresenter() {
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeleteFromWishList(model: WishModel)
    }

    interface View : BasePaginationListView {
        /**
         * isPagination is echoed back unchanged so the view can tell an appended page from a fresh
         * first page.
         */
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
        fun onProductRemovedFromWishList(model: WishModel)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }
}
