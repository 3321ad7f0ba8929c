/*
 * Gives the dependency graph one shared NotificationHandler, built from the context, account
 * manager, menu and app config storages, Gson and unread-messages config.
 */
package com.ralvevex.app13478.component.module

import android.content.Context
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.notification.NotificationHandler
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {
    /**
     * Dagger must find bindings for all six parameters elsewhere in the component; the handler is
     * created once and reused for every injection in that scope.
     */
    @Provides @Singleton
    internal fun provideNotificationHandler(context: Context, accountManager: AccountManager, menuConfigStorage: MenuConfigStorage,
                                               appConfigStorage: AppConfigStorage, gson: Gson, unreadMessagesConfig: UnreadMessagesConfig) =
            NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
}
