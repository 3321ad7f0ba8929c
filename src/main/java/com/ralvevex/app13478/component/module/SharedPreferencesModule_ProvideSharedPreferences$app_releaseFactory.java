/*
 * Supplies SharedPreferences to Dagger by passing the Application from applicationProvider to
 * SharedPreferencesModule.provideSharedPreferences$app_release. get resolves the Application and
 * calls the module each time without storing the result. Any sharing of one preferences object
 * therefore rests on the module or the component's scoping. The static method is the one place
 * where a null result is turned into an error.
 */
package com.ralvevex.app13478.component.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final SharedPreferencesModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is resolved on each call, so a provider that throws makes this get throw
    // too.
    return provideSharedPreferences$app_release(module, applicationProvider.get());
  }

  public static SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory create(
      SharedPreferencesModule module, Provider<Application> applicationProvider) {
    return new SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory(
        module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences$app_release(
      SharedPreferencesModule instance, Application application) {
    // Throws NullPointerException with the message below if the module returns null, so
    // SharedPreferences obtained this way is never null.
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
