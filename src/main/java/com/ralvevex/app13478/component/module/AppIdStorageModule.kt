/*
 * Provides a singleton AppIdStorage that keeps an integer app id in SharedPreferences under
 * APP_ID_PREF.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {

    @Singleton
    @Provides
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {

            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }

            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            override fun getAppId(): Int {
                // Without a stored id, 13478 is returned, so getAppId yields a value even before
                // store() runs. isStored tells callers which case applies.
                return if (sharedPreferences.contains(APP_ID_PREF)) {
                    sharedPreferences.getInt(APP_ID_PREF, 13478)
                } else {
                    13478
                }
            }

        }
    }

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.app13478::APP_ID_PREF"
    }
}
