/*
 * Supplies an AccountManager on demand by resolving three dependencies and passing them to the
 * module's provider method. get() asks each Provider for its value, then hands the module and
 * those values to the static method, which calls the module and rejects a null result. The static
 * method can also be called directly with values already in hand, skipping the Provider fields.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.AccountManager;
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Stores the module and Providers without resolving or checking them, so nothing is fetched
   * until get() runs.
   */
  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccountManager get() {
    // Providers are read left to right: shared preferences, then unread-messages config, then
    // Gson. If one of them throws, the later ones are never asked.
    return provideAccountManager$app_release(
        module, sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get());
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  public static AccountManager provideAccountManager$app_release(
      AccountManagerModule instance,
      SharedPreferences sharedPreferences,
      UnreadMessagesConfig unreadMessagesConfig,
      Gson gson) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
