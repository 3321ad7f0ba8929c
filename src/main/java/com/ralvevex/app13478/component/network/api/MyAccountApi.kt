/*
 * Declares the Retrofit endpoints for the user's own account: logging in, registering, external
 * login and password reset. They also read and save the profile, change contact info and password,
 * and load other users' profiles. Further calls page through the history of purchases, bookings,
 * wishes and posts, and handle per-device settings and the wish list. The login-style calls decode
 * an AccessTokenResponseModel, and the history calls take a nullable id that Retrofit omits when
 * null. Calls scoped to a device put the unique device identifier in the path.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.account.AppProfile
import com.ralvevex.app13478.model.account.ClientContactInfo
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.model.network.AccessTokenResponseModel
import com.ralvevex.app13478.model.network.ChangePasswordRequest
import com.ralvevex.app13478.model.network.ForgetPasswordRequest
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {

    @FormUrlEncoded
    @POST("Token")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("grant_type") grantType: String,
              @Field("role") role: Int,
              @Field("appId") appId: Int): Deferred<AccessTokenResponseModel>

    /**
     * Field keys are sent exactly as written, so Password and AppId keep their capitals here,
     * while login uses the lower-case keys username and password.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(@Field("email") email: String,
                 @Field("Password") password: String,
                 @Field("AppId") appId: Int,
                 @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccessTokenResponseModel>

    /**
     * The external provider's token and the provider name travel in the query string of a GET
     * request.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String,
                      @Query("provider") provider: String): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    /**
     * account and appProfile call the same GET path and decode the response into different models,
     * Account and AppProfile.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    /**
     * saveAccount PUTs an Account to that same path and decodes the Account that comes back.
     */
    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    //HISTORY

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    /**
     * Both ids are optional, so when anotherProfileClientId is null the request sends only feedId,
     * and only if feedId is set.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?,
                                @Query("anotherProfileClientId") anotherProfileClientId: Int?): Deferred<PaginationResponse<FeedModel>>

    //SETTINGS

    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    /**
     * The settings go in the body and the device identifier goes in the path, matching getSettings
     * above.
     */
    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings,
                    @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>

    //WISH LIST

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>
}
