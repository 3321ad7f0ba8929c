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

/**
 * Read access to the stored app configuration; isValid reports whether a stored config is present.
 */
interface AppConfigStorage {
    fun store(appConfig: AppConfig)
    fun isValid(): Boolean
    fun getAppBrand(): AppBrand
    fun getAppStyle(): AppStyle
    fun getSocialLinks(): List<SocialLink>
    fun isPrivateApp(): Boolean
    fun getTermsOfUse(): TermsOfUse
    fun getTermsOfUserFileName(): String
    fun getShopSchedule(): ShopSchedule
    fun getDeliveryProviders(): List<DeliveryProvider>
    fun getBookingConfig(): BookingConfig?
    fun getAppPopups(): List<AppPopup>
    fun isAuthPopupEnable(): Boolean
    fun isKramerApp(): Boolean
    fun getAppSettings(): AppSettings
    /**
     * The offset is returned as an Int; its unit is not stated here.
     */
    fun getTimeOffset(): Int
    /**
     * Null when no time format is configured.
     */
    fun getTimeFormat(): TimeFormat?
    fun getAvailableCurrencies(): List<Currency>

    /**
     * Drops cached values so later reads come from storage again.
     */
    fun disposeCache()
}
