/*
 * Produces a FeedRepository for Dagger by asking a FeedApi provider and a TokenErrorHandler
 * provider for values and passing them, with the stored RepositoryModule, to the module's
 * FeedRepository builder. The static helper does the null check, so both get and direct callers
 * get the same guarantee of a non-null result.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.FeedApi;
import com.ralvevex.app13478.component.network.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedRepository$app_releaseFactory
    implements Factory<FeedRepository> {
  private final RepositoryModule module;

  private final Provider<FeedApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Delegates to the static helper rather than calling the module itself, so the null check lives
   * in one place.
   */
  @Override
  public FeedRepository get() {
    return providesFeedRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Static alternative to the constructor that keeps the same argument order: module, api
   * provider, handler provider.
   */
  public static RepositoryModule_ProvidesFeedRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FeedApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FeedRepository providesFeedRepository$app_release(
      RepositoryModule instance, FeedApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFeedRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
