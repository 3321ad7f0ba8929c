/*
 * Supplies an UnreadMessagesConfig to Dagger. Each get() takes SharedPreferences from its provider
 * and passes it to the module's provide method, and a null result is rejected.
 */
package com.ralvevex.app13478.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.stat.UnreadMessagesConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory implements Factory<UnreadMessagesConfig> {
  private final UnreadChatNotificationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(
      UnreadChatNotificationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public UnreadMessagesConfig get() {
    // The SharedPreferences provider is queried on every call, before the module method runs.
    return provideUnreadMessagesConfig$app_release(module, sharedPreferencesProvider.get());
  }

  /**
   * Only wraps the module and provider. No preferences are read until get().
   */
  public static UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory create(UnreadChatNotificationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static UnreadMessagesConfig provideUnreadMessagesConfig$app_release(UnreadChatNotificationModule instance, SharedPreferences sharedPreferences) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of returning it.
    return Preconditions.checkNotNull(instance.provideUnreadMessagesConfig$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
