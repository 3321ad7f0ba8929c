/*
 * Supplies a GalleryLastPageStorage built by the module from shared preferences. get() looks up
 * the preferences through its Provider and forwards the module and that value to the static
 * method. The static method performs the module call and the non-null check.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GalleryLastPageStorage get() {
    // The Provider is consulted on each call, so every get() triggers a fresh module call with
    // whatever that Provider returns.
    return provideGalleryLastPageStorage(
        module, sharedPreferencesProvider.get());
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(module, sharedPreferencesProvider);
  }

  public static GalleryLastPageStorage provideGalleryLastPageStorage(
      GalleryLastPageStorageModule instance,
      SharedPreferences sharedPreferences) {
    // A null from the module is turned into a NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(instance.provideGalleryLastPageStorage(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
