/*
 * Persists a remote app configuration in SharedPreferences as Gson JSON strings, one key per
 * section, and exposes the decoded sections through an AppConfigStorage singleton supplied to
 * Dagger. store() splits an AppConfig into its sections, writes each under its key, hands the
 * currencies to CurrenciesManager and then resets the lazily cached properties. Each property is
 * decoded from its key on first read and served from cache after that, until store() or
 * disposeCache() resets the cache. Required sections throw when their key is missing, so callers
 * should check isValid or call store() before reading them.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.model.about.SocialLink
import com.ralvevex.app13478.model.about.TermsOfUse
import com.ralvevex.app13478.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13478.model.settings.AppPopup
import com.ralvevex.app13478.model.settings.AppSettings
import com.ralvevex.app13478.model.settings.BookingConfig
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.appbrand.AppBrand
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.appstyle.AppStyle
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13478.model.tool.CurrenciesManager
import com.ralvevex.app13478.util.ListParameterizedType
import com.ralvevex.app13478.util.ResettableLazyManager
import com.ralvevex.app13478.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    /**
     * Each constant is both the SharedPreferences key and the link between a store() write and the
     * property that reads it back, so renaming one orphans any value already saved under the old
     * key.
     */
    companion object {
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager) =
    object : AppConfigStorage {

        // Every resettableLazy property below is bound to this one manager, and both store() and
        // disposeCache() call reset() on it to drop the cached values together.
        private val resettableLazyManager = ResettableLazyManager()

        // Not cached: it decodes both keys on every access. If store() was given a null brand,
        // Gson writes the text "null", which decodes back to null, so this turns false.
        override val isValid: Boolean
            get() = restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null &&
                    restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null

        // Uses the primitive int class so Gson decodes a plain number such as 3. The !! throws if
        // nothing was stored yet.
        override val timeOffset: Int by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TIME_OFFSET_PREF, Int::class.javaPrimitiveType!!)!!
        }
        override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
        }
        // Missing or empty JSON leaves jsonList null, so the result is an empty mutable list
        // rather than null; the other list properties follow the same pattern.
        override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
            val liist = mutableListOf<DeliveryProvider>()
            val jsonList = restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)
            if (jsonList != null)
                liist.addAll(jsonList)
            liist
        }
        override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
            val liist = mutableListOf<AppPopup>()
            val jsonList = restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)
            if (jsonList != null){
                liist.addAll(jsonList)
            }
            liist
        }
        override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
            val list = arrayListOf<SocialLink>()
            val jsonList = restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)
            if (jsonList != null) {
                list.addAll(jsonList)
            }
            list
        }
        override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
            val list = mutableListOf<Currency>()
            val jsonList = restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)
            if (jsonList != null)
                list.addAll(jsonList)
            list
        }
        // Optional section: no !!, so an absent key yields null instead of throwing.
        override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
            restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
        }
        // Required section: the !! throws if the key was never written or holds JSON null, which
        // makes isValid the guard to check before first access.
        override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
        }
        override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
        }

        override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
            restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
        }

        override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
        }

        override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
            restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
        }
        // Flags fall back to false when the key is missing, so a fresh install reads all three as
        // disabled.
        override val isAuthPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
        }

        override val isKramerApp: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
        }

        override val isPrivateApp: Boolean by resettableLazy(resettableLazyManager) {
            restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
        }

        override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
            restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
        }

        // Every section is committed through its own edit().apply(). SharedPreferences applies
        // each edit in memory straight away, so reads made after the reset below already see the
        // new values even while the disk writes are still pending.
        override fun store(appConfig: AppConfig) {
            // ShopSchedule is assembled here from two AppConfig fields, and timeOffsetInHours is
            // stored a second time on its own key for the timeOffset property.
            storeJsonObject(ShopSchedule(timeOffsetInHours = appConfig.timeOffsetInHours, dailySchedules =  appConfig.dailySchedules), SHOP_SCHEDULE_PREF)
            storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
            storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
            storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
            storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
            storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
            storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
            storeJsonObject(appConfig.brand, APP_BRAND_PREF)
            storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
            storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
            storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
            storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
            storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
            storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
            storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
            storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)
            // The currency list also goes to CurrenciesManager, independent of the copy kept under
            // APP_CURRENCIES_PREF.
            currenciesManager.store(appConfig.currencies)
            // Must come after the writes: resetting first would let a concurrent read cache the
            // old values again.
            resettableLazyManager.reset()
        }

        // Only clears the in-memory cache; the stored JSON stays, so the next read decodes it
        // again from preferences.
        override fun disposeCache() {
            resettableLazyManager.reset()
        }

        // A null src is written as the JSON text "null" rather than removing the key.
        private fun storeJsonObject(src: Any?, key: String) {
            val json: String = gson.toJson(src)
            sharedPreferences.edit().putString(key, json).apply()
        }

        // getString returns null for a missing key and Gson returns null for null input, so
        // absence surfaces as a null result.
        private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
            val json = sharedPreferences.getString(key, null)
            return gson.fromJson(json, classOfT)
        }

        // A missing key yields an empty string, which Gson also turns into null.
        // ListParameterizedType supplies the element type that the erased List<T> cannot carry at
        // runtime.
        private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T>? {
            val json = sharedPreferences.getString(key, "")
            val type = ListParameterizedType(classOfT)
            return gson.fromJson(json, type)
        }
    }
}
