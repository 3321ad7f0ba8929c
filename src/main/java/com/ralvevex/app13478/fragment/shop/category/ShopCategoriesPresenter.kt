/*
 * Asks the menu controller's shop repository for categories under a parent id and hands the result
 * straight to the view's success or error callback.
 */
package com.ralvevex.app13478.fragment.shop.category

import com.ralvevex.app13478.activity.menu.MenuController

import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View,
                              menuController: MenuController)
                              : ShopCategoriesContract.Presenter() {

    private val shopRepository = menuController.shopRepository

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // A null parentId is passed on unchanged.
        shopRepository.getShopCategories(parentId,
                coroutineContext,
                view::onShopCategoriesRequestSuccess,
                view::onShopCategoriesRequestError)
    }
}
