/*
 * Wraps account-related calls on MyAccountApi in callback-style methods. Each method builds its
 * request arguments and hands the API's return value to runAsync or runWithoutResultAsync. It also
 * passes along the caller's coroutine context, the success and failure callbacks, and the shared
 * TokenErrorHandler. Calls that return a body go through runAsync and deliver the parsed model to
 * onSuccess. Calls with no body go through runWithoutResultAsync and invoke a no-argument
 * onSuccess. Failures reach onFailed as an Int code and an optional message, and the class keeps
 * no state beyond its two constructor dependencies.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.MyAccountApi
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
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Both constructor dependencies are shared by every method, and tokenErrorHandler is passed
 * unchanged into every runAsync and runWithoutResultAsync call.
 */
class MyAccountRepository(private val myAccountApi: MyAccountApi, private val tokenErrorHandler: TokenErrorHandler) {

    fun register(appId: Int,
                 email: String,
                 password: String,
                 uniqueDeviceIdentifier: String,
                 coroutineContext: CoroutineContext,
                 onSuccess: (AccessTokenResponseModel) -> Unit,
                 onFailed: (code: Int, message: String?) -> Unit) {
        // Kotlin evaluates arguments first, so the API method runs here, before runAsync is
        // entered. The API takes email, password, appId and uniqueDeviceIdentifier in a different
        // order than this method's parameters, so reordering either signature must keep these
        // positional arguments aligned.
        runAsync(myAccountApi.register(email, password, appId, uniqueDeviceIdentifier), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(accessToken: String,
                      loginProvider: String,
                      coroutineContext: CoroutineContext,
                      onSuccess: (AccessTokenResponseModel) -> Unit,
                      onFailed: (code: Int, message: String?) -> Unit) {
        // The provider token and provider name are forwarded unchanged; unlike login and register,
        // no appId is sent.
        runAsync(myAccountApi.externalLogin(accessToken, loginProvider), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun login(appId: Int,
              userName: String,
              password: String,
              coroutineContext: CoroutineContext,
              onSuccess: (AccessTokenResponseModel) -> Unit,
              onFailed: (code: Int, message: String?) -> Unit) {
        // GRANT_TYPE and CLIENT_ROLE come from the companion object, so every login sends the same
        // grant type "password" and role 1 alongside the caller's credentials and appId.
        runAsync(myAccountApi.login(userName, password, GRANT_TYPE, CLIENT_ROLE, appId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun forgotPassword(appId: Int,
                       email: String,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        // The email and appId are wrapped into a ForgetPasswordRequest body. No payload comes
        // back, which is why runWithoutResultAsync is used and onSuccess takes no arguments.
        runWithoutResultAsync(myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This is the only method here that returns the Job produced by runAsync, giving the caller a
     * handle it can cancel or join; the other methods have block bodies and return Unit.
     */
    fun getLoginTypes(coroutineContext: CoroutineContext,
                      onSuccess: (List<LoginTypeModel>) -> Unit,
                      onFailed: (code: Int, message: String?) -> Unit): Job = runAsync(myAccountApi.getLoginTypes(), coroutineContext,
            onSuccess, onFailed, tokenErrorHandler)

    fun getSettings(deviceId: String,
                    coroutineContext: CoroutineContext,
                    onSuccess: (AccountSettings) -> Unit,
                    onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.getSettings(deviceId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings(body: AccountSettings,
                    deviceId: String,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (code: Int, message: String?) -> Unit) {
        // Unlike getSettings, this call delivers no body to onSuccess, so a caller that needs the
        // stored settings afterwards must call getSettings again with a deviceId.
        runWithoutResultAsync(myAccountApi.setSettings(body, deviceId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(coroutineContext: CoroutineContext,
                   onSuccess: (Account) -> Unit,
                   onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.account(), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount(account: Account,
                    coroutineContext: CoroutineContext,
                    onSuccess: (Account) -> Unit,
                    onFailed: (code: Int, message: String?) -> Unit) {
        // The Account delivered to onSuccess comes from the response, so callers can use it in
        // place of the object they sent.
        runAsync(myAccountApi.saveAccount(account), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(currentPassword: String,
                       newPassword: String,
                       coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        // Both passwords go into ChangePasswordRequest in current-then-new order. Both are
        // Strings, so swapping the arguments would compile without error.
        runWithoutResultAsync(myAccountApi.changePassword(ChangePasswordRequest(currentPassword, newPassword)), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(request: ClientContactInfo,
                          coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit,
                          onFailed: (code: Int, message: String?) -> Unit) {
        // Only the ClientContactInfo body is sent, with no identifier parameter, and success
        // carries no payload.
        runWithoutResultAsync(myAccountApi.changeContactInfo(request), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(coroutineContext: CoroutineContext,
                        onSuccess: (List<ProductModel>) -> Unit,
                        onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.wishProducts(), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(coroutineContext: CoroutineContext,
                      onSuccess: (AppProfile) -> Unit,
                      onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.appProfile(), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(userId: Int,
                       coroutineContext: CoroutineContext,
                       onSuccess: (UserProfile) -> Unit,
                       onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.getUserProfile(userId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyFeedPaginationInfo(feedId: Int?, anotherProfileClientId: Int?, coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                onFailed: (code: Int, message: String?) -> Unit) {
        // Both ids are nullable and passed through as-is, including null. The same pattern repeats
        // in the purchase, appointment and wish-list methods below: each takes a nullable id and
        // returns a PaginationResponse.
        runAsync(myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProductsPaginationInfo(purchaseId: Int?, coroutineContext: CoroutineContext,
                                            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
                                            onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(purchaseId: Int, coroutineContext: CoroutineContext,
                             onSuccess: (PurchaseModel) -> Unit,
                             onFailed: (code: Int, message: String?) -> Unit) {
        // The non-paginated counterpart takes a non-null purchaseId and returns a single
        // PurchaseModel instead of a PaginationResponse.
        runAsync(myAccountApi.getMyPurchaseProduct(purchaseId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentPaginationInfo(bookingInfoId: Int?, coroutineContext: CoroutineContext,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
                                       onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(bookingInfoId: Int, coroutineContext: CoroutineContext,
                             onSuccess: (AppointmentModel) -> Unit,
                             onFailed: (code: Int, message: String?) -> Unit) {
        // Like getMyPurchaseProduct, this requires a non-null id and yields one AppointmentModel
        // rather than a page.
        runAsync(myAccountApi.getMyAppointmentInfo(bookingInfoId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyWishListPaginationInfo(wishId: Int?, coroutineContext: CoroutineContext,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit,
                                    onFailed: (code: Int, message: String?) -> Unit) {
        // The nullable wishId is forwarded unchanged, and results arrive as a PaginationResponse
        // of WishModel rather than the ProductModel list returned by getWishProducts.
        runAsync(myAccountApi.getMyWishListPaginationInfo(wishId), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * These constants are private and used only by login, so changing them affects every login
     * request from this class.
     */
    companion object {
        private const val GRANT_TYPE = "password"
        private const val CLIENT_ROLE = 1
    }

}
