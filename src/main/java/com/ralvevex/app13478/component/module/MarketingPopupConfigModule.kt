/*
 * Binds MarketingPopupConfig as a component-wide singleton over the injected SharedPreferences.
 * Its provider shares a method name with LoginPopupConfigModule's, which works because bindings
 * are keyed by return type.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.component.stat.MarketingPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {

    @Singleton
    @Provides
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
