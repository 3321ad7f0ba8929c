/*
 * Loads a category's products and adds or removes wishlist entries through the shop repository
 * taken from the menu controller, then passes the outcomes back to the view. Every request runs on
 * the presenter's coroutineContext, and each outcome arrives through a success or error callback.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.ShopRepository
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.ProductIdModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                           menuController: MenuController
                           ) : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        // First loads and later pages use the same request. The captured flag sends the page to
        // onGetPaginationProducts when it is true and to onProductsReceived otherwise.
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, coroutineContext, { products: PaginationResponse<ProductModel> ->
            if (isPagination) {
                view.onGetPaginationProducts(products)
            } else {
                view.onProductsReceived(products)
            }
        }, { statusCode, message ->
            view.onErrorReceived(statusCode, message)
        })
    }

    override fun requestAddToWishList(product: ProductModel) {
        val model = ProductIdModel(product.id)
        // Success needs no view update. On failure the error is shown, and the view is asked to
        // toggle that product's wishlist button again.
        shopRepository.addProductToWishlist(model,
                coroutineContext,
                {},
                { serverErrorId, serverErrorMsg -> view.onErrorReceived(serverErrorId, serverErrorMsg); view.toggleWishListButton(product) }
        )
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        // Uses the same callbacks as adding: nothing on success, and on failure the error plus a
        // button toggle.
        shopRepository.deleteProductFromWishlist(product.id,
                coroutineContext,
                {},
                { serverErrorId, serverErrorMsg ->  view.onErrorReceived(serverErrorId, serverErrorMsg); view.toggleWishListButton(product)  }
        )
    }
}
