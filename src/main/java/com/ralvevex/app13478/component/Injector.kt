/*
 * Dagger component that builds the app-wide object graph from the listed modules and hands it to
 * framework-created classes. Activities, services and RetrofitException receive their @Inject
 * fields through the inject overloads. The repository and notification handler accessors let code
 * without injection fields pull single instances. Bindings marked @Singleton in the modules are
 * created once per component instance.
 */
package com.ralvevex.app13478.component

import com.ralvevex.app13478.UserLocationService
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.component.module.AccountManagerModule
import com.ralvevex.app13478.component.module.AppConfigStorageModule
import com.ralvevex.app13478.component.module.AppIdStorageModule
import com.ralvevex.app13478.component.module.AppModule
import com.ralvevex.app13478.component.module.CurrenciesModule
import com.ralvevex.app13478.component.module.GalleryLastPageStorageModule
import com.ralvevex.app13478.component.module.LoginPopupConfigModule
import com.ralvevex.app13478.component.module.MarketingPopupConfigModule
import com.ralvevex.app13478.component.module.MenuConfigStorageModule
import com.ralvevex.app13478.component.module.NotificationHandlerModule
import com.ralvevex.app13478.component.module.ProductCartManagerModule
import com.ralvevex.app13478.component.module.RepositoryModule
import com.ralvevex.app13478.component.module.RestModule
import com.ralvevex.app13478.component.module.ServerApiModule
import com.ralvevex.app13478.component.module.SharedPreferencesModule
import com.ralvevex.app13478.component.module.TokenErrorHandlerModule
import com.ralvevex.app13478.component.module.UnreadChatNotificationModule
import com.ralvevex.app13478.component.network.RetrofitException
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.component.network.repository.FileRepository
import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import com.ralvevex.app13478.component.notification.NotificationHandler
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService
import com.ralvevex.app13478.service.ChatService

import dagger.Component

import javax.inject.Singleton

/**
 * Modules that need constructor arguments, such as AppModule with its Application, must be passed
 * to the generated builder before build().
 */
@Singleton
@Component(modules = [
    AccountManagerModule::class,
    MarketingPopupConfigModule::class,
    AppModule::class,
    LoginPopupConfigModule::class,
    UnreadChatNotificationModule::class,
    AppConfigStorageModule::class,
    MenuConfigStorageModule::class,
    RepositoryModule::class,
    TokenErrorHandlerModule::class,
    RestModule::class,
    ServerApiModule::class,
    SharedPreferencesModule::class,
    ProductCartManagerModule::class,
    CurrenciesModule::class,
    NotificationHandlerModule::class,
    AppIdStorageModule::class,
    GalleryLastPageStorageModule::class
])
interface Injector {
    fun inject(activity: BaseActivity)
    fun inject(service: FirebaseNotificationService)
    fun inject(e: RetrofitException)

    fun appConfigRepository(): AppConfigRepository
    fun fileRepository(): FileRepository
    fun myAccountRepository(): MyAccountRepository

    fun notificationHandler(): NotificationHandler

    fun inject(userLocationService: UserLocationService)
    fun inject(service: ChatService)
}
