/*
 * Builds an ImageDownloader for Dagger by passing a Picasso instance, taken from a provider, to
 * the RestModule method that creates the downloader.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.ImageDownloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestModule_ProvideImageDownloader$app_releaseFactory
    implements Factory<ImageDownloader> {
  private final RestModule module;

  private final Provider<Picasso> picassoProvider;

  public RestModule_ProvideImageDownloader$app_releaseFactory(
      RestModule module, Provider<Picasso> picassoProvider) {
    this.module = module;
    this.picassoProvider = picassoProvider;
  }

  /**
   * The Picasso provider is asked on every call and the module is called again, so no downloader
   * is kept by this factory.
   */
  @Override
  public ImageDownloader get() {
    return provideImageDownloader$app_release(module, picassoProvider.get());
  }

  public static RestModule_ProvideImageDownloader$app_releaseFactory create(
      RestModule module, Provider<Picasso> picassoProvider) {
    return new RestModule_ProvideImageDownloader$app_releaseFactory(module, picassoProvider);
  }

  /**
   * A null downloader from the module becomes a NullPointerException with the message below.
   */
  public static ImageDownloader provideImageDownloader$app_release(
      RestModule instance, Picasso picasso) {
    return Preconditions.checkNotNull(
        instance.provideImageDownloader$app_release(picasso),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
