package com.ralvevex.app13478.model.network

/**
 * The token pair returned by login, registration and token refresh.
 */
data class AccessTokenResponseModel(val accessToken: String,
                                    val refreshToken: String)
