package com.ralvevex.app13478.component.module

import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.RefreshTokenApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Builds one TokenErrorHandler from the RefreshTokenApi proxy made in ServerApiModule and the
 * AccountManager. The same AccountManager also supplies the token the OkHttp interceptor attaches.
 */
@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager) =
        TokenErrorHandler(api, accountManager)
}
