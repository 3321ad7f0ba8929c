/*
 * Supplies a BookingRepository under Dagger's Factory interface: the RepositoryModule, a
 * BookingApi provider and a TokenErrorHandler provider are fixed at construction, and each get
 * call resolves both providers and hands the results to the module's builder method. No instance
 * is kept, so repeated calls rebuild the repository.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.BookingApi;
import com.ralvevex.app13478.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepository$app_releaseFactory
    implements Factory<BookingRepository> {
  private final RepositoryModule module;

  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    return providesBookingRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  /**
   * Equivalent to the public constructor; no argument is checked for null here, so a missing
   * provider only fails when get first runs.
   */
  public static RepositoryModule_ProvidesBookingRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesBookingRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Wraps the module call so that a null BookingRepository fails fast with a NullPointerException
   * instead of reaching an injection site.
   */
  public static BookingRepository providesBookingRepository$app_release(
      RepositoryModule instance, BookingApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesBookingRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
