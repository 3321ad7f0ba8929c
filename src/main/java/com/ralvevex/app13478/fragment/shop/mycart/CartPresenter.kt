/*
 * Forwards the cart screen's wishlist add and remove requests to the shop repository, which runs
 * them in the presenter's coroutine context. Success needs no UI change here, so both success
 * callbacks are empty. On failure the view shows an error toast and flips the wishlist button for
 * that product, so the shown state matches the request that failed.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.ShopRepository
import com.ralvevex.app13478.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View,
                    menuController: MenuController) : CartContract.Presenter() {

    /**
     * Read once at construction, so later changes to the controller's repository are not seen.
     */
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        shopRepository.addProductToWishlist(
                ProductIdModel(productId),
                coroutineContext,
                {},
                { errorCode, message ->
                    view.showErrorToast(errorCode, message)
                    // Same product id as the request, so only that item's button flips.
                    view.toggleWishListButton(productId)
                }
        )
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(
                productId,
                coroutineContext,
                {},
                { errorCode, message ->
                    view.showErrorToast(errorCode, message)
                    view.toggleWishListButton(productId)
                }
        )
    }

}
