/*
 * Pages through the wish list with lastId as a cursor and deletes wishes through the
 * MenuController repositories, running both on the presenter's coroutineContext and reporting to
 * the view.
 */
package com.ralvevex.app13478.fragment.history.mywishlist

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(
    private val view: MyWishListContract.View,
    private val menuController: MenuController) : MyWishListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // A refresh clears the cursor; a page request keeps it, so if the previous page ended at
        // wishId 40, 40 is sent as wishId.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository
            .getMyWishListPaginationInfo(
                wishId = lastId,
                coroutineContext = coroutineContext,
                onSuccess = { response ->
                    response.data?.takeIf { it.isNotEmpty() }?.let { data ->
                        lastId = data.last().wishId
                    }
                    view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                }, onFailed = { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.hideLoading()
                }
            )
    }

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        // Deleting goes by productId and leaves lastId alone; failures go straight to
        // showErrorToast without hideLoading.
        menuController.shopRepository.deleteProductFromWishlist(
            productId = model.productId,
            coroutineContext = coroutineContext,
            onSuccess = {
                view.onProductRemovedFromWishList(model)
            }, onFailed = view::showErrorToast
        )
    }
}
