/*
 * Hands Dagger a ShopRepository built by the RepositoryModule from a ShopApi and a
 * TokenErrorHandler, both obtained from providers every time get runs. The static helper carries
 * the null check, so the factory and direct callers share the same rule that the result is never
 * null.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.ShopApi;
import com.ralvevex.app13478.component.network.repository.ShopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesShopRepository$app_releaseFactory
    implements Factory<ShopRepository> {
  private final RepositoryModule module;

  private final Provider<ShopApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesShopRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * The ShopApi is requested before the TokenErrorHandler because Java evaluates arguments left to
   * right.
   */
  @Override
  public ShopRepository get() {
    return providesShopRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Static counterpart of the constructor; the providers are only stored here, not yet called.
   */
  public static RepositoryModule_ProvidesShopRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<ShopApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesShopRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static ShopRepository providesShopRepository$app_release(
      RepositoryModule instance, ShopApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesShopRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
