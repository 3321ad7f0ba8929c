/*
 * Supplies the constructor's Application and that Application's context as singletons, so
 * dependents asking for Context receive the application-wide context rather than an activity.
 */
package com.ralvevex.app13478.component.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application = application

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context = application.applicationContext

}
