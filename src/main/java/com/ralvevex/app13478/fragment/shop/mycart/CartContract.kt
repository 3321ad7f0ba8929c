/*
 * Pairs the cart view, which shows errors and toggles a product's wish state, with a presenter
 * that sends wish-list add and remove requests; BaseCartFragment implements View and creates a
 * CartPresenter.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {
    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
