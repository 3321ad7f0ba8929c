/*
 * Builds a LikesConterSharePrefStorage directly through its constructor, with no module involved.
 * get() resolves shared preferences, then Gson, and passes both to newInstance, which calls the
 * constructor.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LikesConterSharePrefStorage get() {
    // No null check wraps the result, because a constructor call can never yield null.
    return newInstance(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }

  /**
   * Usable without Providers when both values are already at hand; each call creates a new object.
   */
  public static LikesConterSharePrefStorage newInstance(SharedPreferences sharedPreferences,
      Gson gson) {
    return new LikesConterSharePrefStorage(sharedPreferences, gson);
  }
}
