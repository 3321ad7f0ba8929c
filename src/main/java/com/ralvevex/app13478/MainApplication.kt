/*
 * Sets up the process once: Realm is initialised first, then the Dagger injector is built from
 * AppModule, before any activity or service of the app is created.
 */
package com.ralvevex.app13478

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13478.component.DaggerInjector
import com.ralvevex.app13478.component.Injector
import com.ralvevex.app13478.component.module.AppModule
import io.realm.Realm

/**
 * The app's start: builds the injector the activities and services take their members from, and
 * keeps the activity in front.
 */
class MainApplication : Application() {

    /**
     * Null until onCreate has run; the service and other components read it with ?. and inject
     * themselves from it.
     */
    var injector: Injector? = null
        private set

    var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        injector = DaggerInjector.builder().appModule(AppModule(this)).build()
    }
}
