/*
 * Declares read access to the app's configuration, alongside a store() entry point that takes an
 * AppConfig and a disposeCache() operation. The read-only properties cover branding, styling,
 * legal texts, scheduling, delivery, booking, popups, time settings and currencies.
 */
package com.ralvevex.app13478.component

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

interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    val isValid: Boolean
    val appBrand: AppBrand
    val appStyle: AppStyle
    val socialLinks: List<SocialLink>
    val isPrivateApp: Boolean
    val termsOfUse: TermsOfUse
    val termsOfUserFileName: String
    /**
     * shopSchedule and bookingConfig are nullable, so callers must handle their absence, while the
     * list-typed properties are declared non-null.
     */
    val shopSchedule: ShopSchedule?
    val deliveryProviders: List<DeliveryProvider>
    val bookingConfig: BookingConfig?
    val appPopups: List<AppPopup>
    val isAuthPopupEnable: Boolean
    val isKramerApp: Boolean
    val appSettings: AppSettings
    val timeOffset: Int
    val timeFormat: TimeFormat
    val availableCurrencies: List<Currency>

    fun disposeCache()
}
