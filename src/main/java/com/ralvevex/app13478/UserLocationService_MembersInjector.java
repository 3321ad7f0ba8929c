/*
 * Dagger members injector that fills the appConfigRepository field of a UserLocationService;
 * injectMembers pulls a value from the stored provider, and the static injectAppConfigRepository
 * assigns one given directly.
 */
package com.ralvevex.app13478;

import com.ralvevex.app13478.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    // Calls get on every injection, so whether instances repeat across services depends on how the
    // provider is scoped.
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  public static void injectAppConfigRepository(
      UserLocationService instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
