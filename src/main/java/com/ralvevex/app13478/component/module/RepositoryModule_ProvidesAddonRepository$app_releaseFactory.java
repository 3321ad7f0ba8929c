/*
 * Supplies an AddonRepository built by the module from an AddonApi and a TokenErrorHandler. get()
 * resolves both Providers and passes their values, with the stored module, to the static method.
 * That method makes the module call and rejects a null result with a NullPointerException.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.AddonApi;
import com.ralvevex.app13478.component.network.repository.AddonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesAddonRepository$app_releaseFactory implements Factory<AddonRepository> {
  private final RepositoryModule module;

  private final Provider<AddonApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesAddonRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public AddonRepository get() {
    // The API Provider is resolved before the token error handler Provider. If the first throws,
    // the second is not asked and the module is not called.
    return providesAddonRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesAddonRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<AddonApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesAddonRepository$app_releaseFactory(module, apiProvider, tokenErrorHandlerProvider);
  }

  public static AddonRepository providesAddonRepository$app_release(
      RepositoryModule instance,
      AddonApi api,
      TokenErrorHandler tokenErrorHandler) {
    // No result is cached here, so every get() yields whatever the module returns for that call.
    return Preconditions.checkNotNull(instance.providesAddonRepository$app_release(api, tokenErrorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
