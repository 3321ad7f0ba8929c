/*
 * Fills the three dependency fields of a FirebaseNotificationService. The constructor or create
 * stores one Provider per dependency, and injectMembers takes a value from each provider and hands
 * it to the matching static setter. The setters write straight into the service's fields, so those
 * fields must stay non-private and keep these exact names and types; renaming one there breaks
 * this class.
 */
package com.ralvevex.app13478.push.fcm;

import android.content.SharedPreferences;

import com.ralvevex.app13478.component.network.repository.AppConfigRepository;
import com.ralvevex.app13478.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseNotificationService_MembersInjector implements MembersInjector<FirebaseNotificationService> {
  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<FirebaseNotificationService> create(
      Provider<NotificationHandler> notificationHandlerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new FirebaseNotificationService_MembersInjector(
        notificationHandlerProvider, sharedPreferencesProvider, appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    // Each provider is asked again on every injectMembers call, so whether two services share an
    // instance depends on how that provider is bound; the fields are always set in this order.
    injectNotificationHandler(instance, notificationHandlerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * Usable on its own to set just this one field, for example when a caller supplies the handler
   * itself.
   */
  public static void injectNotificationHandler(FirebaseNotificationService instance,
      NotificationHandler notificationHandler) {
    instance.notificationHandler = notificationHandler;
  }

  public static void injectSharedPreferences(FirebaseNotificationService instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAppConfigRepository(FirebaseNotificationService instance,
      AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
