/*
 * Exposes ShopApi endpoints through callback methods. Each method passes the API's return value,
 * the caller's coroutine context, the callbacks and the shared TokenErrorHandler to a helper. It
 * uses runAsync when a model comes back, or runWithoutResultAsync with a no-argument onSuccess
 * when none does. Apart from the two constructor dependencies, no state is kept.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.ShopApi
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.ProductIdModel
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class ShopRepository(private val shopApi: ShopApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun makePurchase(requestModel: PurchaseRequestModel, coroutineContext: CoroutineContext,
                     onSuccess: (PurchaseResponse) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(shopApi.makePurchase(requestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategories(parentId: Int?, coroutineContext: CoroutineContext,
                          onSuccess: (List<ShopCategoryModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        // The nullable parentId is converted to a String for the API: 12 becomes "12" and null
        // becomes an empty string, so this argument is never null.
        runAsync(shopApi.getShopCategories(parentId?.toString() ?: ""), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(categoryId: Int, lastItemId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ProductModel>) -> Unit, onFailed: (Int, String?) -> Unit) {
        // A null lastItemId is forwarded unchanged, matching the nullable ids used by the
        // pagination methods in MyAccountRepository.
        runAsync(shopApi.getShopCategoryProducts(categoryId, lastItemId), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int, coroutineContext: CoroutineContext,
                       onSuccess: (ProductModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(shopApi.getProductInfo(productId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(couponCode: String, productIds: List<Int>, coroutineContext: CoroutineContext,
                          onSuccess: (CouponModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        // The coupon code and the whole productIds list go out in a single call, and an empty list
        // is forwarded as-is.
        runAsync(shopApi.getCouponDiscount(couponCode, productIds), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(model: ProductIdModel, coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        // Adding takes a ProductIdModel body while deleteProductFromWishlist takes a bare
        // productId, so callers must build different inputs for the two operations.
        runWithoutResultAsync(shopApi.addProductToWishlist(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(productId: Int, coroutineContext: CoroutineContext,
                                  onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(shopApi.deleteProductFromWishlist(productId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deletePurchase(purchaseId: Int, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        // No payload is returned, so onSuccess only signals completion; a caller that needs
        // updated data must request it again.
        runWithoutResultAsync(shopApi.deletePurchase(purchaseId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
