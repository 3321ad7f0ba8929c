/*
 * Supplies a MarketingPopupConfig by giving shared preferences from a Provider to the module's
 * provider method. get() does the lookup, and the static method calls the module and throws a
 * NullPointerException when the result is null. The static form can serve callers that already
 * hold the preferences.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MarketingPopupConfig get() {
    // Nothing is cached: every get() asks the Provider and the module again.
    return provideSharePopupConfig$app_release(
        module, sharedPreferencesProvider.get());
  }

  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static MarketingPopupConfig provideSharePopupConfig$app_release(
      MarketingPopupConfigModule instance,
      SharedPreferences sharedPreferences) {
    // A null module fails here when its method is invoked, before checkNotNull sees any result.
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
