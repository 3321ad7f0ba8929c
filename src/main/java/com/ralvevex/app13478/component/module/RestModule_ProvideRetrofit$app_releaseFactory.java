/*
 * Supplies a Retrofit instance to Dagger by handing a Gson and an OkHttpClient from their
 * providers to RestModule.provideRetrofit$app_release. Every get resolves both dependencies anew
 * and calls the module again; this class holds no result. create only wraps the constructor, and
 * the three final fields are fixed when it runs.
 */
package com.ralvevex.app13478.component.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final RestModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public RestModule_ProvideRetrofit$app_releaseFactory(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit$app_release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static RestModule_ProvideRetrofit$app_releaseFactory create(
      RestModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RestModule_ProvideRetrofit$app_releaseFactory(
        module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit$app_release(
      RestModule instance, Gson gson, OkHttpClient okHttpClient) {
    // A module that returns null fails at this binding with a NullPointerException carrying the
    // message below, not later at whoever uses the Retrofit.
    return Preconditions.checkNotNull(
        instance.provideRetrofit$app_release(gson, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
