/*
 * Every field has a default, so Kotlin adds a no-argument constructor and a reply missing fields
 * still yields an object. Lists come back empty and termsOfUseFileName blank. brand, appStyle,
 * settings, bookingConfig and termsOfUse stay null when absent. The checks below test only the
 * first three. For example, a config with a brand but no appStyle fails isBrandValid even though
 * the logo is known.
 */
package com.ralvevex.app13478.model.settings.appconfig

import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.model.about.SocialLink
import com.ralvevex.app13478.model.about.TermsOfUse
import com.ralvevex.app13478.model.settings.AppPopup
import com.ralvevex.app13478.model.settings.AppSettings
import com.ralvevex.app13478.model.settings.BookingConfig
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.appbrand.AppBrand
import com.ralvevex.app13478.model.settings.appstyle.AppStyle
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.model.settings.deliveryprovider.DeliveryProvider

/**
 * Everything the app needs to know about the business at start: brand, style, settings, opening
 * hours, currencies, delivery and legal texts.
 */
data class AppConfig(val brand: AppBrand? = null,
                     val appStyle: AppStyle? = null,
                     val settings: AppSettings? = null,
                     val isPrivate: Boolean = false,
                     val isAuthPopupEnable: Boolean = false,
                     val isKramerApp: Boolean = false,
                     val timeOffsetInHours: Int = 0,
                     val timeFormat: TimeFormat = TimeFormat.H24,
                     val dailySchedules: List<DailySchedule> = emptyList(),
                     val currencies: List<Currency> = emptyList(),
                     val deliveryProviders: List<DeliveryProvider> = emptyList(),
                     val appPopups: List<AppPopup> = emptyList(),
                     val bookingConfig: BookingConfig? = null,
                     val socialLinks: List<SocialLink> = emptyList(),
                     val termsOfUseFileName: String = "",
                     val termsOfUse: TermsOfUse? = null)

/**
 * The brand is set up, together with the style that picks the templates drawing it.
 */
val AppConfig.isBrandValid: Boolean
    get() = brand != null && appStyle != null

/**
 * Only presence is checked. A settings object with every switch at its default still counts as
 * valid.
 */
val AppConfig.isSettingsValid: Boolean
    get() = settings != null
