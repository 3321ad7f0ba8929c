/*
 * Builds an AppConfigRepository for Dagger's Factory contract by passing an AppConfigApi and a
 * TokenErrorHandler, taken from injected providers, to the RepositoryModule method of the same
 * name. Nothing is cached here, so every get call asks both providers again and calls the module
 * anew.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.AppConfigApi;
import com.ralvevex.app13478.component.network.repository.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory
    implements Factory<AppConfigRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the api provider is consulted before the token
   * error handler provider.
   */
  @Override
  public AppConfigRepository get() {
    return providesAppConfigRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AppConfigApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Callers that already hold the dependencies can use this directly; a null from the module is
   * turned into a NullPointerException with the message below.
   */
  public static AppConfigRepository providesAppConfigRepository$app_release(
      RepositoryModule instance, AppConfigApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesAppConfigRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
