/*
 * Provides an OkHttp Cache to Dagger: the Application from a provider is passed to RestModule's
 * cache method on every get, and its result is returned once checked for null.
 */
package com.ralvevex.app13478.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestModule_ProvideOkHttpCache$app_releaseFactory implements Factory<Cache> {
  private final RestModule module;

  /**
   * Source of the Application passed to the module each time get is called.
   */
  private final Provider<Application> applicationProvider;

  public RestModule_ProvideOkHttpCache$app_releaseFactory(
      RestModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideOkHttpCache$app_release(module, applicationProvider.get());
  }

  public static RestModule_ProvideOkHttpCache$app_releaseFactory create(
      RestModule module, Provider<Application> applicationProvider) {
    return new RestModule_ProvideOkHttpCache$app_releaseFactory(module, applicationProvider);
  }

  /**
   * Callers holding an Application can build the Cache directly; a null from the module raises
   * NullPointerException with this message.
   */
  public static Cache provideOkHttpCache$app_release(RestModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpCache$app_release(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
