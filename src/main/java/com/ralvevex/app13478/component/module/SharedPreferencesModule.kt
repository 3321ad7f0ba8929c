/*
 * Supplies the application's default SharedPreferences as one shared singleton.
 * UnreadChatNotificationModule injects it into UnreadMessagesConfig.
 */
package com.ralvevex.app13478.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SharedPreferencesModule {
    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
