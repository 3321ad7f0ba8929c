/*
 * Builds a MenuConfigStorage by passing shared preferences and Gson, each taken from its own
 * Provider, into the module's provider method. get() gathers both values, then the static method
 * makes the module call and converts a null result into a NullPointerException. create() is a
 * static alias for the constructor and fetches nothing.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.MenuConfigStorage;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory implements Factory<MenuConfigStorage> {
  private final MenuConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MenuConfigStorage get() {
    // Preferences are fetched before Gson because Java evaluates arguments left to right. An
    // exception from the first lookup stops the second.
    return provideMenuConfigStorage$app_release(
        module, sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory create(
      MenuConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  public static MenuConfigStorage provideMenuConfigStorage$app_release(
      MenuConfigStorageModule instance,
      SharedPreferences sharedPreferences,
      Gson gson) {
    // This message is the only diagnostic callers see when the module returns null.
    return Preconditions.checkNotNull(instance.provideMenuConfigStorage$app_release(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
