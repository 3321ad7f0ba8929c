/*
 * Builds a FileRepository for Dagger from a FileApi and a TokenErrorHandler, which come from
 * providers and are handed to the RepositoryModule method that constructs the repository. A null
 * repository is never returned; the static helper turns it into a NullPointerException.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.FileApi;
import com.ralvevex.app13478.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepository$app_releaseFactory
    implements Factory<FileRepository> {
  private final RepositoryModule module;

  /**
   * Asked once per get call for the FileApi passed to the module.
   */
  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * No instance is cached in this factory, so two calls may yield two distinct repositories unless
   * reuse is arranged outside it.
   */
  @Override
  public FileRepository get() {
    return providesFileRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Same as calling the constructor with these arguments.
   */
  public static RepositoryModule_ProvidesFileRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FileRepository providesFileRepository$app_release(
      RepositoryModule instance, FileApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFileRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
