/*
 * Supplies an AppIdStorage by reading shared preferences from its Provider and passing them to the
 * module's provider method, which must not return null. get() does the Provider lookup, and the
 * static method does the module call and the null check. The static method can therefore be reused
 * with a SharedPreferences that is already resolved.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppIdStorage get() {
    return provideAppIdStorage$app_release(
        module, sharedPreferencesProvider.get());
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static AppIdStorage provideAppIdStorage$app_release(
      AppIdStorageModule instance,
      SharedPreferences sharedPreferences) {
    // A null from the module becomes a NullPointerException carrying this message instead of a
    // null AppIdStorage.
    return Preconditions.checkNotNull(instance.provideAppIdStorage$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
