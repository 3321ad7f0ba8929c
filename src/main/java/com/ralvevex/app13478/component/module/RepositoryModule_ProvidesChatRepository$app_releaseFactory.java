/*
 * Creates a ChatRepository for Dagger from a ChatApi and a TokenErrorHandler, both obtained from
 * providers held since construction, by delegating to the RepositoryModule's ChatRepository
 * method. Results are not memoized here; each get returns whatever the module builds from fresh
 * provider values.
 */
package com.ralvevex.app13478.component.module;

import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.ChatApi;
import com.ralvevex.app13478.component.network.repository.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesChatRepository$app_releaseFactory
    implements Factory<ChatRepository> {
  /**
   * The module instance whose method builds the repository; the same instance serves every get
   * call of this factory.
   */
  private final RepositoryModule module;

  private final Provider<ChatApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesChatRepository$app_releaseFactory(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Resolves the ChatApi first, then the handler, then delegates to the static helper.
   */
  @Override
  public ChatRepository get() {
    return providesChatRepository$app_release(
        module, apiProvider.get(), tokenErrorHandlerProvider.get());
  }

  public static RepositoryModule_ProvidesChatRepository$app_releaseFactory create(
      RepositoryModule module,
      Provider<ChatApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesChatRepository$app_releaseFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Returns the module's result unchanged when non-null and throws NullPointerException with this
   * message otherwise.
   */
  public static ChatRepository providesChatRepository$app_release(
      RepositoryModule instance, ChatApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesChatRepository$app_release(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
