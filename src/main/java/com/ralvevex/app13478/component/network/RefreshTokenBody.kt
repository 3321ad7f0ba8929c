package com.ralvevex.app13478.component.network

/**
 * Body of the token refresh request.
 */
class RefreshTokenBody(val refreshToken: String)
