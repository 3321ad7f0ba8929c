/*
 * Supplies a FeedbackRepository to Dagger by combining a FeedbackApi and a TokenErrorHandler, each
 * pulled from a provider at call time, through the RepositoryModule's builder method. The three
 * fields are final and set only in the constructor, so one factory always uses the same module and
 * providers.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.FeedbackApi;
import com.ralvevex.app13478.component.network.repository.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory
    implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  private final Provider<FeedbackApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Providers are resolved on every call rather than at construction, which defers creation of the
   * api and handler until a repository is actually requested.
   */
  @Override
  public FeedbackRepository get() {
    return providesFeedbackRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FeedbackApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Throws NullPointerException with this message if the module returns null; otherwise passes the
   * repository through.
   */
  public static FeedbackRepository providesFeedbackRepository$app_release(
      RepositoryModule instance, FeedbackApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFeedbackRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
