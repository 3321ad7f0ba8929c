/*
 * Turns a Retrofit into a MyAccountApi for Dagger. get asks retrofitProvider for the Retrofit and
 * routes it, with the held ServerApiModule, to providesMyAccountApi$app_release. The factory
 * stores only those two references, set once in the constructor, and repeats the lookup and module
 * call every time get runs.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.api.MyAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerApiModule_ProvidesMyAccountApi$app_releaseFactory
    implements Factory<MyAccountApi> {
  private final ServerApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyAccountApi get() {
    return providesMyAccountApi$app_release(module, retrofitProvider.get());
  }

  public static ServerApiModule_ProvidesMyAccountApi$app_releaseFactory create(
      ServerApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ServerApiModule_ProvidesMyAccountApi$app_releaseFactory(module, retrofitProvider);
  }

  public static MyAccountApi providesMyAccountApi$app_release(
      ServerApiModule instance, Retrofit retrofit) {
    // Throws NullPointerException with the message below when the module returns null, so
    // MyAccountApi is never injected as null by this path.
    return Preconditions.checkNotNull(
        instance.providesMyAccountApi$app_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
