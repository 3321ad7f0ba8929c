/*
 * Builds a Picasso instance for Dagger from a Context and an OkHttpClient by delegating to
 * RestModule.providePicasso$app_release. Each get resolves both providers and calls the module,
 * and nothing is cached here. Any reuse of one Picasso across callers must therefore come from the
 * module or from the component's scoping.
 */
package com.ralvevex.app13478.component.module;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvidePicasso$app_releaseFactory implements Factory<Picasso> {
  private final RestModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvidePicasso$app_releaseFactory(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // Context is resolved before the client because arguments run left to right.
    return providePicasso$app_release(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvidePicasso$app_releaseFactory create(
      RestModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvidePicasso$app_releaseFactory(
        module, contextProvider, okHttpClientProvider);
  }

  public static Picasso providePicasso$app_release(
      RestModule instance, Context context, OkHttpClient okHttpClient) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // injection.
    return Preconditions.checkNotNull(
        instance.providePicasso$app_release(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
