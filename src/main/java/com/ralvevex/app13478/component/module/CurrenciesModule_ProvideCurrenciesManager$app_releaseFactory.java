/*
 * Produces a CurrenciesManager from shared preferences via the module's provider method. get()
 * resolves the preferences Provider on every call and hands the value to the static method. That
 * method calls the module and throws a NullPointerException on a null result.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CurrenciesManager get() {
    // Each get() asks the Provider again, so whether the same preferences object is reused depends
    // on that Provider.
    return provideCurrenciesManager$app_release(
        module, sharedPreferencesProvider.get());
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static CurrenciesManager provideCurrenciesManager$app_release(
      CurrenciesModule instance,
      SharedPreferences sharedPreferences) {
    // Callers that already hold a SharedPreferences can call this directly and skip the Provider.
    return Preconditions.checkNotNull(instance.provideCurrenciesManager$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
