/*
 * Supplies a TokenErrorHandler to Dagger. Each get() asks the RefreshTokenApi and AccountManager
 * providers for their instances and hands them to the module's provides method. A null result from
 * the module is rejected.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.AccountManager;
import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory implements Factory<TokenErrorHandler> {
  private final TokenErrorHandlerModule module;

  private final Provider<RefreshTokenApi> apiProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(
      TokenErrorHandlerModule module,
      Provider<RefreshTokenApi> apiProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public TokenErrorHandler get() {
    // Both providers are queried on every call, before the module method runs. Whether a new
    // handler comes back each time depends on the module method.
    return providesTokenErrorHandler$app_release(module, apiProvider.get(), accountManagerProvider.get());
  }

  /**
   * Only stores the three arguments. Nothing is resolved until get() is called.
   */
  public static TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory create(TokenErrorHandlerModule module, Provider<RefreshTokenApi> apiProvider, Provider<AccountManager> accountManagerProvider) {
    return new TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory(module, apiProvider, accountManagerProvider);
  }

  public static TokenErrorHandler providesTokenErrorHandler$app_release(TokenErrorHandlerModule instance, RefreshTokenApi api, AccountManager accountManager) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so get() never hands out null.
    return Preconditions.checkNotNull(instance.providesTokenErrorHandler$app_release(api, accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
