/*
 * Provides a GalleryRepository for Dagger from three dependencies, a GalleryApi, a
 * TokenErrorHandler and SharedPreferences, each fetched from its provider on every get and passed
 * in that order to the RepositoryModule's builder. Nothing is cached, and a null result from the
 * module is rejected by the static helper.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.GalleryApi;
import com.ralvevex.app13478.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepository$app_releaseFactory
    implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  /**
   * Supplies the SharedPreferences instance passed as the third argument to the module; which
   * preferences it refers to is decided by its provider.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Providers are resolved left to right: api, then token error handler, then shared preferences.
   */
  @Override
  public GalleryRepository get() {
    return providesGalleryRepository$app_release(
        module,
        apiProvider.get(),
        tokenErrorHandlerProvider.get(),
        sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesGalleryRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesGalleryRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider, sharedPreferencesProvider);
  }

  /**
   * Argument order must match the module method: api, token error handler, shared preferences; a
   * null result raises NullPointerException with the message below.
   */
  public static GalleryRepository providesGalleryRepository$app_release(
      RepositoryModule instance,
      GalleryApi api,
      TokenErrorHandler tokenErrorHandler,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.providesGalleryRepository$app_release(
            api, tokenErrorHandler, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
