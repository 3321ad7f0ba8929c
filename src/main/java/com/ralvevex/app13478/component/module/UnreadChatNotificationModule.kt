/*
 * Wraps the shared default SharedPreferences from SharedPreferencesModule in a single
 * UnreadMessagesConfig instance for the whole component.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.component.stat.UnreadMessagesConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences) =
        UnreadMessagesConfig(sharedPreferences)
}
