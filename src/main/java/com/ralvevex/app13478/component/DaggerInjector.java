/*
 * Assembles the app's object graph. A Builder collects module instances: the application module is
 * required, and each other stored module falls back to a new instance. The Builder passes them to
 * a private constructor that wires one memoizing provider per binding. Wiring builds nothing: each
 * object is created on the first get() of its provider, its dependencies are pulled in during that
 * same call, and the object is then reused for the life of this injector. Accessor methods return
 * those cached objects, and the inject methods copy them into fields of activities and services.
 * Objects taken from two separately built injectors are never the same instance.
 */
package com.ralvevex.app13478.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13478.AppIdStorage;
import com.ralvevex.app13478.UserLocationService;
import com.ralvevex.app13478.UserLocationService_MembersInjector;
import com.ralvevex.app13478.activity.base.BaseActivity;
import com.ralvevex.app13478.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app13478.component.module.AccountManagerModule;
import com.ralvevex.app13478.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13478.component.module.AppConfigStorageModule;
import com.ralvevex.app13478.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13478.component.module.AppIdStorageModule;
import com.ralvevex.app13478.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13478.component.module.AppModule;
import com.ralvevex.app13478.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13478.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13478.component.module.CurrenciesModule;
import com.ralvevex.app13478.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13478.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13478.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13478.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13478.component.module.LoginPopupConfigModule;
import com.ralvevex.app13478.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13478.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13478.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13478.component.module.MenuConfigStorageModule;
import com.ralvevex.app13478.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13478.component.module.NotificationHandlerModule;
import com.ralvevex.app13478.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13478.component.module.ProductCartManagerModule;
import com.ralvevex.app13478.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule;
import com.ralvevex.app13478.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13478.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13478.component.module.SharedPreferencesModule;
import com.ralvevex.app13478.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13478.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13478.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13478.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13478.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13478.component.network.ImageDownloader;
import com.ralvevex.app13478.component.network.RetrofitException;
import com.ralvevex.app13478.component.network.TokenErrorHandler;
import com.ralvevex.app13478.component.network.api.AddonApi;
import com.ralvevex.app13478.component.network.api.AppConfigApi;
import com.ralvevex.app13478.component.network.api.BookingApi;
import com.ralvevex.app13478.component.network.api.ChatApi;
import com.ralvevex.app13478.component.network.api.EventApi;
import com.ralvevex.app13478.component.network.api.FeedApi;
import com.ralvevex.app13478.component.network.api.FeedbackApi;
import com.ralvevex.app13478.component.network.api.FileApi;
import com.ralvevex.app13478.component.network.api.GalleryApi;
import com.ralvevex.app13478.component.network.api.MyAccountApi;
import com.ralvevex.app13478.component.network.api.RefreshTokenApi;
import com.ralvevex.app13478.component.network.api.ShopApi;
import com.ralvevex.app13478.component.network.repository.AddonRepository;
import com.ralvevex.app13478.component.network.repository.AppConfigRepository;
import com.ralvevex.app13478.component.network.repository.BookingRepository;
import com.ralvevex.app13478.component.network.repository.ChatRepository;
import com.ralvevex.app13478.component.network.repository.EventRepository;
import com.ralvevex.app13478.component.network.repository.FeedRepository;
import com.ralvevex.app13478.component.network.repository.FeedbackRepository;
import com.ralvevex.app13478.component.network.repository.FileRepository;
import com.ralvevex.app13478.component.network.repository.GalleryRepository;
import com.ralvevex.app13478.component.network.repository.MyAccountRepository;
import com.ralvevex.app13478.component.network.repository.ShopRepository;
import com.ralvevex.app13478.component.notification.NotificationHandler;
import com.ralvevex.app13478.component.stat.LoginPopupConfig;
import com.ralvevex.app13478.component.stat.MarketingPopupConfig;
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13478.model.tool.CurrenciesManager;
import com.ralvevex.app13478.model.tool.ProductCartManager;
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app13478.service.ChatService;
import com.ralvevex.app13478.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Callers see only the Injector interface. Every provider field below is assigned once, inside
 * initialize, and is wrapped by DoubleCheck. DoubleCheck makes the first get() create the value
 * under a lock and every later get() return that same value.
 */
public final class DaggerInjector implements Injector {
  /**
   * Its factory reads six other providers (context, account manager, menu config storage, app
   * config storage, Gson and unread-messages config), the most inputs of any binding here. So the
   * first get() can create all of those objects as well.
   */
  private Provider<NotificationHandler> provideNotificationHandler$app_releaseProvider;

  /**
   * Shared root for most stored state. Account manager, currencies, both popup configs,
   * unread-messages config, menu and app config storage, app id storage, the gallery repository
   * and the likes storage all receive this one provider, so they read and write the same
   * preferences instance.
   */
  private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;

  /**
   * Depends only on the application module. It is the starting point for shared preferences and
   * the HTTP cache.
   */
  private Provider<Application> providesApplication$app_releaseProvider;

  private Provider<Gson> provideGson$app_releaseProvider;

  /**
   * One instance is shared by the HTTP client, the token error handler, the notification handler,
   * BaseActivity and ChatService. A change made through one of them is therefore visible to all
   * the others.
   */
  private Provider<AccountManager> provideAccountManager$app_releaseProvider;

  private Provider<CurrenciesManager> provideCurrenciesManager$app_releaseProvider;

  private Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private Provider<Context> providesApplicationContext$app_releaseProvider;

  private Provider<MenuConfigStorage> provideMenuConfigStorage$app_releaseProvider;

  private Provider<AppConfigStorage> provideAppConfigStorage$app_releaseProvider;

  private Provider<AppIdStorage> provideAppIdStorage$app_releaseProvider;

  private Provider<Cache> provideOkHttpCache$app_releaseProvider;

  /**
   * Passed both to Retrofit and to Picasso, so API calls and image loads use the same client and
   * the same cache.
   */
  private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

  private Provider<RefreshTokenApi> providesRefreshTokenApi$app_releaseProvider;

  /**
   * This single Retrofit instance backs all twelve API interfaces below, including the
   * refresh-token API.
   */
  private Provider<Retrofit> provideRetrofit$app_releaseProvider;

  private Provider<FeedApi> providesFeedApi$app_releaseProvider;

  /**
   * All eleven repositories are handed this same provider. Every repository therefore shares one
   * handler, which in turn holds the refresh-token API and the account manager.
   */
  private Provider<TokenErrorHandler> providesTokenErrorHandler$app_releaseProvider;

  private Provider<FeedRepository> providesFeedRepository$app_releaseProvider;

  private Provider<GalleryApi> providesGalleryApi$app_releaseProvider;

  private Provider<GalleryRepository> providesGalleryRepository$app_releaseProvider;

  private Provider<ShopApi> providesShopApi$app_releaseProvider;

  private Provider<ShopRepository> providesShopRepository$app_releaseProvider;

  private Provider<FileApi> providesFileApi$app_releaseProvider;

  private Provider<FileRepository> providesFileRepository$app_releaseProvider;

  private Provider<BookingApi> providesBookingApi$app_releaseProvider;

  private Provider<BookingRepository> providesBookingRepository$app_releaseProvider;

  private Provider<AppConfigApi> providesAppConfigApi$app_releaseProvider;

  private Provider<AppConfigRepository> providesAppConfigRepository$app_releaseProvider;

  private Provider<MyAccountApi> providesMyAccountApi$app_releaseProvider;

  private Provider<MyAccountRepository> providesMyAccountRepository$app_releaseProvider;

  private Provider<EventApi> providesEventApi$app_releaseProvider;

  private Provider<EventRepository> providesEventRepository$app_releaseProvider;

  private Provider<FeedbackApi> providesFeedbackApi$app_releaseProvider;

  private Provider<FeedbackRepository> providesFeedbackRepository$app_releaseProvider;

  private Provider<ChatApi> providesChatApi$app_releaseProvider;

  private Provider<ChatRepository> providesChatRepository$app_releaseProvider;

  private Provider<AddonApi> providesAddonApi$app_releaseProvider;

  private Provider<AddonRepository> providesAddonRepository$app_releaseProvider;

  private Provider<LoginPopupConfig> loginPopupConfigProvider;

  private Provider<UnreadMessagesConfig> provideUnreadMessagesConfig$app_releaseProvider;

  private Provider<Picasso> providePicasso$app_releaseProvider;

  private Provider<ImageDownloader> provideImageDownloader$app_releaseProvider;

  private Provider<ProductCartManager> provideProductCartManager$app_releaseProvider;

  /**
   * Built through its own factory from shared preferences and Gson, rather than through a module
   * method, so no module instance is involved for it.
   */
  private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

  /**
   * Reached only from Builder.build. By then appModule has passed its check and every other
   * parameter has been set or defaulted, so none of the sixteen arguments is null.
   */
  private DaggerInjector(
      AccountManagerModule accountManagerModuleParam,
      MarketingPopupConfigModule marketingPopupConfigModuleParam,
      AppModule appModuleParam,
      LoginPopupConfigModule loginPopupConfigModuleParam,
      UnreadChatNotificationModule unreadChatNotificationModuleParam,
      AppConfigStorageModule appConfigStorageModuleParam,
      MenuConfigStorageModule menuConfigStorageModuleParam,
      RepositoryModule repositoryModuleParam,
      TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      RestModule restModuleParam,
      ServerApiModule serverApiModuleParam,
      SharedPreferencesModule sharedPreferencesModuleParam,
      ProductCartManagerModule productCartManagerModuleParam,
      CurrenciesModule currenciesModuleParam,
      NotificationHandlerModule notificationHandlerModuleParam,
      AppIdStorageModule appIdStorageModuleParam) {
    // The modules are not kept in fields. After this call they stay reachable only through the
    // factories that captured them in initialize.
    initialize(
        accountManagerModuleParam,
        marketingPopupConfigModuleParam,
        appModuleParam,
        loginPopupConfigModuleParam,
        unreadChatNotificationModuleParam,
        appConfigStorageModuleParam,
        menuConfigStorageModuleParam,
        repositoryModuleParam,
        tokenErrorHandlerModuleParam,
        restModuleParam,
        serverApiModuleParam,
        sharedPreferencesModuleParam,
        productCartManagerModuleParam,
        currenciesModuleParam,
        notificationHandlerModuleParam,
        appIdStorageModuleParam);
  }

  /**
   * Typical chain is builder().appModule(module).build(). Each call returns a fresh Builder with
   * every module unset.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only stores providers, so the cost is one factory and one DoubleCheck wrapper per binding. No
   * module method runs until a provider's get() is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final AccountManagerModule accountManagerModuleParam,
      final MarketingPopupConfigModule marketingPopupConfigModuleParam,
      final AppModule appModuleParam,
      final LoginPopupConfigModule loginPopupConfigModuleParam,
      final UnreadChatNotificationModule unreadChatNotificationModuleParam,
      final AppConfigStorageModule appConfigStorageModuleParam,
      final MenuConfigStorageModule menuConfigStorageModuleParam,
      final RepositoryModule repositoryModuleParam,
      final TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      final RestModule restModuleParam,
      final ServerApiModule serverApiModuleParam,
      final SharedPreferencesModule sharedPreferencesModuleParam,
      final ProductCartManagerModule productCartManagerModuleParam,
      final CurrenciesModule currenciesModuleParam,
      final NotificationHandlerModule notificationHandlerModuleParam,
      final AppIdStorageModule appIdStorageModuleParam) {
    // Each factory captures the providers passed to it, so dependencies must be created first.
    this.providesApplication$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplication$app_releaseFactory.create(appModuleParam));
    // Needs the Application provider from the line above. Placed earlier, it would capture a field
    // that is still null.
    this.provideSharedPreferences$app_releaseProvider = DoubleCheck.provider(SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(sharedPreferencesModuleParam, providesApplication$app_releaseProvider));
    // Needs only shared preferences. It must precede the account manager and the notification
    // handler, which both capture it.
    this.provideUnreadMessagesConfig$app_releaseProvider = DoubleCheck.provider(UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(unreadChatNotificationModuleParam, provideSharedPreferences$app_releaseProvider));
    // Has no dependencies besides its module. It sits here because the account manager on the next
    // line already needs it.
    this.provideGson$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(restModuleParam));
    // Captures three providers, all assigned above. For example, the first account-manager get()
    // creates Application, then shared preferences, unread-messages config and Gson, in whatever
    // order the factory reads them.
    this.provideAccountManager$app_releaseProvider = DoubleCheck.provider(AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(accountManagerModuleParam, provideSharedPreferences$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider, provideGson$app_releaseProvider));
    // Must exist before app config storage, which captures it.
    this.provideCurrenciesManager$app_releaseProvider = DoubleCheck.provider(CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(currenciesModuleParam, provideSharedPreferences$app_releaseProvider));
    // Reads only shared preferences, so it shares that single instance with the other
    // storage-backed bindings.
    this.marketingPopupConfigProvider = DoubleCheck.provider(MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(marketingPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));
    // Separate binding from the Application provider, although both come from the same module. The
    // notification handler and Picasso take this Context rather than the Application.
    this.providesApplicationContext$app_releaseProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContext$app_releaseFactory.create(appModuleParam));
    // Needs shared preferences and Gson, both assigned above.
    this.provideMenuConfigStorage$app_releaseProvider = DoubleCheck.provider(MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(menuConfigStorageModuleParam, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
    // The only storage binding that also depends on the currencies manager, which is why that line
    // comes first.
    this.provideAppConfigStorage$app_releaseProvider = DoubleCheck.provider(AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(appConfigStorageModuleParam, provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider, provideCurrenciesManager$app_releaseProvider));
    // The last of its six inputs is assigned on the line just above. This is the furthest point up
    // the method it could be moved.
    this.provideNotificationHandler$app_releaseProvider = DoubleCheck.provider(NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(notificationHandlerModuleParam, providesApplicationContext$app_releaseProvider, provideAccountManager$app_releaseProvider, provideMenuConfigStorage$app_releaseProvider, provideAppConfigStorage$app_releaseProvider, provideGson$app_releaseProvider, provideUnreadMessagesConfig$app_releaseProvider));
    // Must precede the HTTP client, which captures it.
    this.provideAppIdStorage$app_releaseProvider = DoubleCheck.provider(AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(appIdStorageModuleParam, provideSharedPreferences$app_releaseProvider));
    // Built from the Application provider only. The resulting cache object is then passed to the
    // HTTP client.
    this.provideOkHttpCache$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpCache$app_releaseFactory.create(restModuleParam, providesApplication$app_releaseProvider));
    // Needs account manager, app id storage and cache. So the first client get() also creates
    // shared preferences, unread-messages config, Gson and Application.
    this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideOkHttpClient$app_releaseFactory.create(restModuleParam, provideAccountManager$app_releaseProvider, provideAppIdStorage$app_releaseProvider, provideOkHttpCache$app_releaseProvider));
    // Uses the same Gson instance that the storages use, so JSON handling matches between network
    // and local storage.
    this.provideRetrofit$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideRetrofit$app_releaseFactory.create(restModuleParam, provideGson$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
    // Each API provider only asks the shared Retrofit for an interface, so every API line must
    // follow the Retrofit line.
    this.providesFeedApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // Built from the same Retrofit, and therefore the same HTTP client, as the other APIs.
    this.providesRefreshTokenApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // Must come after the refresh-token API and before every repository line, because all eleven
    // repositories capture this field.
    this.providesTokenErrorHandler$app_releaseProvider = DoubleCheck.provider(TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(tokenErrorHandlerModuleParam, providesRefreshTokenApi$app_releaseProvider, provideAccountManager$app_releaseProvider));
    // Each repository captures its own API provider plus the shared token error handler, so each
    // pair is written API first, repository second.
    this.providesFeedRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(repositoryModuleParam, providesFeedApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesGalleryApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // The only repository given a third input, shared preferences.
    this.providesGalleryRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(repositoryModuleParam, providesGalleryApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider, provideSharedPreferences$app_releaseProvider));
    this.providesShopApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesShopApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesShopRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(repositoryModuleParam, providesShopApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesFileApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFileApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // Trace of a first fileRepository() call: file API, then Retrofit, then Gson and the HTTP
    // client. The client pulls in account manager, app id storage and cache, and those reach
    // shared preferences and Application. The handler adds the refresh-token API. Each of these is
    // cached afterwards.
    this.providesFileRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(repositoryModuleParam, providesFileApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesBookingApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesBookingRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(repositoryModuleParam, providesBookingApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesAppConfigApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // The Firebase service, the location service and BaseActivity all receive this one instance.
    this.providesAppConfigRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(repositoryModuleParam, providesAppConfigApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesMyAccountApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesMyAccountRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(repositoryModuleParam, providesMyAccountApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesEventApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesEventApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesEventRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(repositoryModuleParam, providesEventApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesFeedbackApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesFeedbackRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(repositoryModuleParam, providesFeedbackApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesChatApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesChatApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    // ChatService does not receive this repository; only BaseActivity does.
    this.providesChatRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(repositoryModuleParam, providesChatApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    this.providesAddonApi$app_releaseProvider = DoubleCheck.provider(ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(serverApiModuleParam, provideRetrofit$app_releaseProvider));
    this.providesAddonRepository$app_releaseProvider = DoubleCheck.provider(RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(repositoryModuleParam, providesAddonApi$app_releaseProvider, providesTokenErrorHandler$app_releaseProvider));
    // Built after the repositories, but it depends only on shared preferences, so its position
    // among the later lines is free.
    this.loginPopupConfigProvider = DoubleCheck.provider(LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(loginPopupConfigModuleParam, provideSharedPreferences$app_releaseProvider));
    // Takes the shared Context and HTTP client. The first Picasso get() therefore creates the
    // whole client chain if it does not already exist.
    this.providePicasso$app_releaseProvider = DoubleCheck.provider(RestModule_ProvidePicasso$app_releaseFactory.create(restModuleParam, providesApplicationContext$app_releaseProvider, provideOkHttpClient$app_releaseProvider));
    // Wraps the Picasso provider, so the Picasso instance is created only when the downloader is
    // first requested.
    this.provideImageDownloader$app_releaseProvider = DoubleCheck.provider(RestModule_ProvideImageDownloader$app_releaseFactory.create(restModuleParam, providePicasso$app_releaseProvider));
    // Its module gets no providers, yet DoubleCheck still makes it one cart manager for all
    // injected activities.
    this.provideProductCartManager$app_releaseProvider = DoubleCheck.provider(ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(productCartManagerModuleParam));
    // Must follow both shared preferences and Gson, which it captures.
    this.likesConterSharePrefStorageProvider = DoubleCheck.provider(LikesConterSharePrefStorage_Factory.create(provideSharedPreferences$app_releaseProvider, provideGson$app_releaseProvider));
  }

  @Override
  public void inject(RetrofitException retrofitException) {
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // Fills the fields declared on BaseActivity. A subclass instance passed here receives only
    // those fields.
    injectBaseActivity(baseActivity);
  }

  @Override
  public NotificationHandler notificationHandler() {
    // The first call may create the handler together with its six inputs. Later calls return that
    // same object.
    return provideNotificationHandler$app_releaseProvider.get();
  }

  @Override
  public FileRepository fileRepository() {
    // Returns the same cached repository that BaseActivity receives in its file repository field.
    return providesFileRepository$app_releaseProvider.get();
  }

  @Override
  public AppConfigRepository appConfigRepository() {
    // Same instance injected into BaseActivity, the Firebase service and the location service.
    return providesAppConfigRepository$app_releaseProvider.get();
  }

  @Override
  public MyAccountRepository myAccountRepository() {
    // Shares the HTTP client and token error handler with every other repository.
    return providesMyAccountRepository$app_releaseProvider.get();
  }

  @Override
  public void inject(FirebaseNotificationService firebaseNotificationService) {
    // Delegates so that all field assignment for this type lives in one helper.
    injectFirebaseNotificationService(firebaseNotificationService);
  }

  @Override
  public void inject(UserLocationService userLocationService) {
    // Only the app config repository is supplied to this service.
    injectUserLocationService(userLocationService);
  }

  @Override
  public void inject(ChatService chatService) {
    // Supplies the account manager and notification handler. These are the same objects that
    // activities get.
    injectChatService(chatService);
  }

  /**
   * Calls get() on twenty-four providers, so the first activity injected triggers creation of each
   * object those providers reach. Injecting the same activity again assigns the same cached
   * objects once more.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // The account manager comes first only by listing order. The assignments are independent,
    // because each value is already fully built by its provider.
    BaseActivity_MembersInjector.injectAccountManager(instance, provideAccountManager$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectCurrenciesManager(instance, provideCurrenciesManager$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMarketingPopupConfig(instance, marketingPopupConfigProvider.get());
    BaseActivity_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFeedRepository(instance, providesFeedRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectGalleryRepository(instance, providesGalleryRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectShopRepository(instance, providesShopRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFileRepository(instance, providesFileRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectBookingRepository(instance, providesBookingRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMyAccountRepository(instance, providesMyAccountRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectEventRepository(instance, providesEventRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectFeedbackRepository(instance, providesFeedbackRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectChatRepository(instance, providesChatRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAddonRepository(instance, providesAddonRepository$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    BaseActivity_MembersInjector.injectUnreadMessagesConfig(instance, provideUnreadMessagesConfig$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectImageDownloader(instance, provideImageDownloader$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectProductCartManager(instance, provideProductCartManager$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppConfigStorage(instance, provideAppConfigStorage$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectMenuConfigStorage(instance, provideMenuConfigStorage$app_releaseProvider.get());
    BaseActivity_MembersInjector.injectAppIdStorage(instance, provideAppIdStorage$app_releaseProvider.get());
    // Likes storage goes to activities only. No service here receives it.
    BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
    // Same preferences instance that backs every storage object assigned above.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
    return instance;
  }

  /**
   * Returns the instance it was given after setting three fields from cached providers.
   */
  private FirebaseNotificationService injectFirebaseNotificationService(FirebaseNotificationService instance) {
    FirebaseNotificationService_MembersInjector.injectNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    FirebaseNotificationService_MembersInjector.injectSharedPreferences(instance, provideSharedPreferences$app_releaseProvider.get());
    FirebaseNotificationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    return instance;
  }

  /**
   * Triggers creation of the full network chain behind the app config repository if it does not
   * exist yet.
   */
  private UserLocationService injectUserLocationService(UserLocationService instance) {
    UserLocationService_MembersInjector.injectAppConfigRepository(instance, providesAppConfigRepository$app_releaseProvider.get());
    return instance;
  }

  /**
   * Same account manager and notification handler as BaseActivity receives.
   */
  private ChatService injectChatService(ChatService instance) {
    ChatService_MembersInjector.injectMAccountManager(instance, provideAccountManager$app_releaseProvider.get());
    ChatService_MembersInjector.injectMNotificationHandler(instance, provideNotificationHandler$app_releaseProvider.get());
    return instance;
  }

  /**
   * Collects modules before construction. Every setter returns this so calls can be chained.
   */
  public static final class Builder {
    /**
     * Remains null unless its setter is called. Build then replaces a null with a new module.
     */
    private AccountManagerModule accountManagerModule;

    private MarketingPopupConfigModule marketingPopupConfigModule;

    private AppModule appModule;

    private LoginPopupConfigModule loginPopupConfigModule;

    private UnreadChatNotificationModule unreadChatNotificationModule;

    private AppConfigStorageModule appConfigStorageModule;

    private MenuConfigStorageModule menuConfigStorageModule;

    private RepositoryModule repositoryModule;

    private TokenErrorHandlerModule tokenErrorHandlerModule;

    private RestModule restModule;

    private ServerApiModule serverApiModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private ProductCartManagerModule productCartManagerModule;

    private CurrenciesModule currenciesModule;

    private NotificationHandlerModule notificationHandlerModule;

    private AppIdStorageModule appIdStorageModule;

    /**
     * Private so that DaggerInjector.builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on a null argument. Calling a setter twice keeps
     * only the last module.
     */
    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder marketingPopupConfigModule(MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    /**
     * The only module with no default. Build fails if this setter was never called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    public Builder unreadChatNotificationModule(UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
      this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
      // A null argument still throws here, even though the module is not stored and never reaches
      // the injector.
      Preconditions.checkNotNull(galleryLastPageStorageModule);
      return this;
    }

    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }

    /**
     * Fills each unset optional module with a new instance, checks appModule, then constructs the
     * injector.
     */
    public Injector build() {
      // Defaults are written back into the Builder's fields, so a later build on the same Builder
      // reuses these module objects.
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      // Throws IllegalStateException when appModule is unset. The two defaults above have already
      // been stored in the Builder by that point.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (loginPopupConfigModule == null) {
        this.loginPopupConfigModule = new LoginPopupConfigModule();
      }
      if (unreadChatNotificationModule == null) {
        this.unreadChatNotificationModule = new UnreadChatNotificationModule();
      }
      if (appConfigStorageModule == null) {
        this.appConfigStorageModule = new AppConfigStorageModule();
      }
      if (menuConfigStorageModule == null) {
        this.menuConfigStorageModule = new MenuConfigStorageModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (tokenErrorHandlerModule == null) {
        this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
      }
      // The default RestModule feeds the cache, HTTP client, Retrofit, Gson, Picasso and image
      // downloader bindings.
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (productCartManagerModule == null) {
        this.productCartManagerModule = new ProductCartManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (appIdStorageModule == null) {
        this.appIdStorageModule = new AppIdStorageModule();
      }
      // Each build call returns a separate injector with its own caches. Two calls on one Builder
      // share module objects but produce distinct account managers, clients and repositories.
      return new DaggerInjector(
          accountManagerModule,
          marketingPopupConfigModule,
          appModule,
          loginPopupConfigModule,
          unreadChatNotificationModule,
          appConfigStorageModule,
          menuConfigStorageModule,
          repositoryModule,
          tokenErrorHandlerModule,
          restModule,
          serverApiModule,
          sharedPreferencesModule,
          productCartManagerModule,
          currenciesModule,
          notificationHandlerModule,
          appIdStorageModule);
    }
  }
}
