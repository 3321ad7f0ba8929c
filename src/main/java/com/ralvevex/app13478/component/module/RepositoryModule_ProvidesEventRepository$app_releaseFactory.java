/*
 * Yields an EventRepository through Dagger's Factory: an EventApi and a TokenErrorHandler are
 * fetched from their providers and given to RepositoryModule to build the repository, with a null
 * result rejected. State is limited to the module and the two providers, all set once in the
 * constructor and never changed.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.EventApi;
import com.ralvevex.app13478.component.network.repository.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesEventRepository$app_releaseFactory
    implements Factory<EventRepository> {
  private final RepositoryModule module;

  private final Provider<EventApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesEventRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Each call goes back to both providers, so any scoping or reuse of the EventApi or handler is
   * decided by those providers, not here.
   */
  @Override
  public EventRepository get() {
    return providesEventRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesEventRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<EventApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesEventRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException carrying the message below.
   */
  public static EventRepository providesEventRepository$app_release(
      RepositoryModule instance, EventApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesEventRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
