/*
 * Supplies an OkHttpClient to Dagger by resolving an AccountManager, an AppIdStorage and a Cache
 * from their providers and handing them, with the stored RestModule, to the module's
 * provideOkHttpClient$app_release. The component obtains the factory through create and then calls
 * get whenever a client is needed. This class keeps no client between calls, so each get asks the
 * module again. The static method holds the null check, so a null from the module fails here
 * instead of reaching callers.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.AppIdStorage;
import com.ralvevex.app13478.component.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class RestModule_ProvideOkHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final RestModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<Cache> cacheProvider;

  public RestModule_ProvideOkHttpClient$app_releaseFactory(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the account manager is resolved first, then the
    // app id storage, then the cache; if one provider throws, the later ones are never asked.
    return provideOkHttpClient$app_release(
        module, accountManagerProvider.get(), appIdStorageProvider.get(), cacheProvider.get());
  }

  public static RestModule_ProvideOkHttpClient$app_releaseFactory create(
      RestModule module,
      Provider<AccountManager> accountManagerProvider,
      Provider<AppIdStorage> appIdStorageProvider,
      Provider<Cache> cacheProvider) {
    return new RestModule_ProvideOkHttpClient$app_releaseFactory(
        module, accountManagerProvider, appIdStorageProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_release(
      RestModule instance,
      AccountManager accountManager,
      AppIdStorage appIdStorage,
      Cache cache) {
    // Throws NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(accountManager, appIdStorage, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
