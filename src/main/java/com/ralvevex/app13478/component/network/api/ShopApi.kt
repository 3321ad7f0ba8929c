/*
 * Declares the Retrofit endpoints for the shop. They list the categories under a parent, page
 * through a category's products and load one product. They also add and remove wish-list entries,
 * price a coupon, create a purchase and delete one. The paged product call drops its null query
 * values, and calls with no model to decode return the raw ResponseBody.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.ProductIdModel
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {

    /**
     * parentId is a String path segment that Retrofit URL-encodes, unlike the Int ids used
     * elsewhere in this interface.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    /**
     * Both values are optional and are dropped when null, and the Kotlin parameter lastItemId is
     * sent under the key id.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(
            @Query("categoryId") categoryId: Int?,
            @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    /**
     * Adding wraps the id in a ProductIdModel body, whereas deleteProductFromWishlist puts the id
     * in the path.
     */
    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    /**
     * The coupon code goes in the query string and the product ids go in the body, the same shape
     * as the booking coupon call.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String,
                          @Body productIds: List<Int>): Deferred<CouponModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body model: PurchaseRequestModel): Deferred<PurchaseResponse>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>
}
