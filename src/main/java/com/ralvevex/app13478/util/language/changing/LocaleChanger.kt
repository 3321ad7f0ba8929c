/*
 * Changes the app's locale at run time through one shared instance. It sets the JVM default first,
 * then the resources of the given context and of its application.
 */
package com.ralvevex.app13478.util.language.changing

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Switches the app's language: the default locale and the resources of the given context and of
 * the application, so strings, dates and layout direction follow it from then on.
 */
class LocaleChanger private constructor() {

    companion object {
        private val instance = LocaleChanger()

        /**
         * The only instance, created with the companion; the private constructor prevents others.
         */
        @JvmStatic
        fun getInstance() = instance
    }

    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        updateResources(context, locale)
        val application = context.applicationContext
        // Skipped when the caller passed the application itself, which would otherwise be updated
        // twice.
        if (application != null && application !== context) {
            updateResources(application, locale)
        }
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, locale: Locale) {
        val resources = context.resources
        // Edits a copy, so the live configuration changes only through updateConfiguration.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
