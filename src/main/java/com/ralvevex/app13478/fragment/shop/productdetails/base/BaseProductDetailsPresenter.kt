/*
 * Implements the product details presenter by forwarding each request to the shop repository taken
 * from the menu controller. Each call passes the inherited coroutine context and view callbacks,
 * so results and errors arrive on the view. Dimensions are built in place and handed to the view
 * at once, with no repository call.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.base

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.ShopRepository
import com.ralvevex.app13478.model.shop.ProductIdModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.optionpicker.getDimensionsModels
import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View, menuController: MenuController)
    : BaseProductDetailsContract.Presenter() {

    private val requestManager: ShopRepository = menuController.shopRepository

    override fun getDimensions(productModel: ProductModel) =
            view.onGetDimensionsSuccess(getDimensionsModels(productModel, emptyList()))

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        // Success goes to onProductInfoReceived and failure to showErrorToast.
        requestManager.getProductInfo(productId, coroutineContext, view::onProductInfoReceived, view::showErrorToast)
    }

    override fun requestAddToWishList(productId: Int) {
        val productIdModel = ProductIdModel(productId)
        // Success does nothing; on failure the error toast is shown and the wishlist button is
        // toggled once, the same handling that removal uses below.
        requestManager.addProductToWishlist(productIdModel, coroutineContext, { }) { id, msg ->
            view.showErrorToast(id, msg)
            view.toggleWishListButton()
        }
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(productId, coroutineContext, { }) { id, msg ->
            view.showErrorToast(id, msg)
            view.toggleWishListButton()
        }
    }
}
