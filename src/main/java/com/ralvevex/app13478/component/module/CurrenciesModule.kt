/*
 * Binds CurrenciesManager as a singleton built over the shared SharedPreferences, so every
 * injection site gets one manager instance per component.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
