/*
 * Supplies a LoginPopupConfig from the module's provider method, which takes shared preferences.
 * get() resolves the preferences Provider and passes the value, with the stored module, to the
 * static method. That method makes the call and rejects null.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LoginPopupConfig get() {
    // Each call resolves the Provider anew and calls the module again; this class stores no
    // result.
    return provideSharePopupConfig$app_release(
        module, sharedPreferencesProvider.get());
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static LoginPopupConfig provideSharePopupConfig$app_release(
      LoginPopupConfigModule instance,
      SharedPreferences sharedPreferences) {
    // If the module returns null, this throws a NullPointerException with the given message, so
    // callers can rely on a non-null config.
    return Preconditions.checkNotNull(instance.provideSharePopupConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
