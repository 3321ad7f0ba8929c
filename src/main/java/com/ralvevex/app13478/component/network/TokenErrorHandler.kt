/*
 * Called after a 401. It sends the stored refresh token and stores the returned token pair. A
 * network failure leaves the account in place, while any other failure signs the user out and
 * posts UnauthorizedReceivedEvent.
 */
package com.ralvevex.app13478.component.network

import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.network.api.RefreshTokenApi
import com.ralvevex.app13478.model.eventbus.UnauthorizedReceivedEvent
import java.io.IOException
import kotlinx.coroutines.CancellationException
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Handles a request the server refused as unauthorized: the access token is renewed with the stored
 * refresh token; when the server refuses that too, the account is signed out.
 */
class TokenErrorHandler(private val refreshTokenApi: RefreshTokenApi, private val accountManager: AccountManager) {

    /**
     * True when a new access token was stored, so the request may be sent again.
     */
    suspend fun refreshToken(): Boolean {
        // Without a stored token there is nothing to refresh, and no request is sent.
        if (!accountManager.isTokenExist()) return false
        return try {
            val response = refreshTokenApi.refreshToken(RefreshTokenBody(accountManager.restoreRefreshToken())).await()
            accountManager.storeToken(response.accessToken, response.refreshToken)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            Timber.w(e, "refreshToken not reached")
            false
        } catch (e: Exception) {
            Timber.w(e, "refreshToken refused")
            accountManager.removeAccount()
            EventBus.getDefault().post(UnauthorizedReceivedEvent())
            false
        }
    }
}
