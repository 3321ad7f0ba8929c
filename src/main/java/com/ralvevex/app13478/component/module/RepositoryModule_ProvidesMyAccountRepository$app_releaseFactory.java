/*
 * Makes a MyAccountRepository available to Dagger by resolving a MyAccountApi and a
 * TokenErrorHandler from providers and passing them to the RepositoryModule method that builds it.
 * Module and providers are fixed at construction; each get call repeats the lookup and the module
 * call, with no result stored.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.MyAccountApi;
import com.ralvevex.app13478.component.network.repository.MyAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory
    implements Factory<MyAccountRepository> {
  /**
   * Receiver for the module's builder method; if it were null, get would fail with a
   * NullPointerException when that method is invoked.
   */
  private final RepositoryModule module;

  private final Provider<MyAccountApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public MyAccountRepository get() {
    return providesMyAccountRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<MyAccountApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Ensures the repository handed to injection sites is non-null, throwing NullPointerException
   * with this message otherwise.
   */
  public static MyAccountRepository providesMyAccountRepository$app_release(
      RepositoryModule instance, MyAccountApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesMyAccountRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
