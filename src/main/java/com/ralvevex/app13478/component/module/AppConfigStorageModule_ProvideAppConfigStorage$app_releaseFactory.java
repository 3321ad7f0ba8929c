/*
 * Builds an AppConfigStorage from shared preferences, a Gson instance and a CurrenciesManager by
 * delegating to the module's provider method. get() resolves the three Providers each time it is
 * called and passes their values to the static method. That method forwards them to the module and
 * turns a null result into a NullPointerException. create() and the constructor only store
 * references.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.AppConfigStorage;
import com.ralvevex.app13478.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  @Override
  public AppConfigStorage get() {
    // Arguments are evaluated in declaration order: preferences, Gson, then currencies manager. A
    // failure in an earlier Provider stops the later ones from being asked.
    return provideAppConfigStorage$app_release(
        module, sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get());
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  public static AppConfigStorage provideAppConfigStorage$app_release(
      AppConfigStorageModule instance,
      SharedPreferences sharedPreferences,
      Gson gson,
      CurrenciesManager currenciesManager) {
    // This class keeps no cached result, so each invocation calls the module again with the values
    // it is given.
    return Preconditions.checkNotNull(instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
