/*
 * Produces a FileApi for Dagger by handing a Retrofit from its provider to
 * ServerApiModule.providesFileApi$app_release. get resolves the Retrofit and calls the module each
 * time, keeping nothing between calls. The static method carries the non-null guard and can be
 * used without a factory instance.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.api.FileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesFileApi$app_releaseFactory
    implements Factory<FileApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesFileApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileApi get() {
    return providesFileApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesFileApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesFileApi$app_releaseFactory(module, retrofitProvider);
  }

  public static FileApi providesFileApi$app_release(ServerApiModule instance, Retrofit retrofit) {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesFileApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
