/*
 * Declares the two sides of a product details screen: a view that receives a product, its
 * dimension list, wishlist button toggles and error messages, and a presenter that requests
 * product info, dimensions and wishlist changes. The view also takes photo clicks, drawer option
 * and dimension picker callbacks through the interfaces it extends.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.base

import com.ralvevex.app13478.adapter.PhotosAdapter
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.shop.DimensionsModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {
        fun onProductInfoReceived(product: ProductModel)
        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)
        fun toggleWishListButton()
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestProductInfo(productId: Int)
        abstract fun getDimensions(productModel: ProductModel)
        abstract fun requestAddToWishList(productId: Int)
        abstract fun requestRemoveFromWishList(productId: Int)
    }
}
