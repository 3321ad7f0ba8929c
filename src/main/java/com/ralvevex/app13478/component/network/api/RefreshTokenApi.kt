/*
 * Declares the single Retrofit call that posts a RefreshTokenBody and decodes an
 * AccessTokenResponseModel, the same type that the login calls return.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.component.network.RefreshTokenBody
import com.ralvevex.app13478.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
