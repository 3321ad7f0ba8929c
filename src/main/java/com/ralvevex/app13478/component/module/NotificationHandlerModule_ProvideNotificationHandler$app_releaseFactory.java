/*
 * Assembles a NotificationHandler from six dependencies by handing them to the module's provider
 * method. The six are a Context, an AccountManager, a MenuConfigStorage, an AppConfigStorage, a
 * Gson instance and an UnreadMessagesConfig. The constructor and create() only keep the module and
 * the six Providers, and nothing is resolved until get() runs. get() then asks every Provider for
 * a value and passes them, with the module, to the static method, which makes the call and throws
 * a NullPointerException if the module returns null. Code that already holds all six values can
 * use the static method directly.
 */
package com.ralvevex.app13478.component.module;

import android.content.Context;

import com.ralvevex.app13478.component.AccountManager;
import com.ralvevex.app13478.component.AppConfigStorage;
import com.ralvevex.app13478.component.MenuConfigStorage;
import com.ralvevex.app13478.component.notification.NotificationHandler;
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory implements Factory<NotificationHandler> {
  private final NotificationHandlerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * Providers are stored in the same order as the module method's parameters, which get() relies
   * on when it passes them along.
   */
  public NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.gsonProvider = gsonProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
  }

  @Override
  public NotificationHandler get() {
    // All six Providers are resolved, left to right, on every call before the module is invoked. A
    // failure in any lookup stops the later lookups and the module call.
    return provideNotificationHandler$app_release(
        module, contextProvider.get(), accountManagerProvider.get(), menuConfigStorageProvider.get(), appConfigStorageProvider.get(), gsonProvider.get(), unreadMessagesConfigProvider.get());
  }

  public static NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory create(
      NotificationHandlerModule module,
      Provider<Context> contextProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MenuConfigStorage> menuConfigStorageProvider,
      Provider<AppConfigStorage> appConfigStorageProvider,
      Provider<Gson> gsonProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider) {
    return new NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory(module, contextProvider, accountManagerProvider, menuConfigStorageProvider, appConfigStorageProvider, gsonProvider, unreadMessagesConfigProvider);
  }

  public static NotificationHandler provideNotificationHandler$app_release(
      NotificationHandlerModule instance,
      Context context,
      AccountManager accountManager,
      MenuConfigStorage menuConfigStorage,
      AppConfigStorage appConfigStorage,
      Gson gson,
      UnreadMessagesConfig unreadMessagesConfig) {
    // Each of the six parameter types is distinct, so passing them in the wrong order would fail
    // to compile rather than silently mix up values.
    return Preconditions.checkNotNull(instance.provideNotificationHandler$app_release(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
