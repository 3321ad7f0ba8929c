/*
 * Supplies a Gson instance to Dagger by calling RestModule's Gson method on each get, with no
 * dependencies and no cached result.
 */
package com.ralvevex.app13478.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final RestModule module;

  public RestModule_ProvideGson$app_releaseFactory(RestModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson$app_release(module);
  }

  public static RestModule_ProvideGson$app_releaseFactory create(RestModule module) {
    return new RestModule_ProvideGson$app_releaseFactory(module);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, otherwise
   * returns its Gson.
   */
  public static Gson provideGson$app_release(RestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
