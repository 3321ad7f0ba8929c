/*
 * Exposes the module's Context through the Factory interface. get() forwards to a static method
 * that calls the module and rejects a null result.
 */
package com.ralvevex.app13478.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesApplicationContext$app_release(module);
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  public static Context providesApplicationContext$app_release(AppModule instance) {
    // The module passed at construction is used unchecked, so a null module fails here with a
    // NullPointerException before the null-result check runs.
    return Preconditions.checkNotNull(instance.providesApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
