/*
 * Describes the app details that Gson reads from JSON, one property per key named in
 * @SerializedName. Three JSON keys map to differently named properties: websiteUrl to webSiteUrl,
 * coverImage to coverPhoto and businessSocialAccounts to socialLinks. Schedules, phone numbers,
 * locations, terms of use and social links are held as nested model types.
 */
package com.ralvevex.app13478.model.about.appdetailsmodel

import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.model.about.PhoneNumber
import com.ralvevex.app13478.model.about.SocialLink
import com.ralvevex.app13478.model.about.TermsOfUse
import com.google.gson.annotations.SerializedName

/**
 * Only name and email are non-null with no default, so Kotlin callers must pass both. The defaults
 * (0, null, empty lists) apply when the constructor is called from Kotlin. isShopAvailableAllTime
 * is nullable, so it can be true, false or unset. dailySchedules is a mutable ArrayList, unlike
 * the other read-only lists.
 */
data class AppDetailsModel(@SerializedName("name") val name: String,
                           @SerializedName("imageName") val imageName: String? = null,
                           @SerializedName("imageIconName") val imageIconName: String? = null,
                           @SerializedName("timeOffsetInHours") val timeOffsetInHours: Int = 0,
                           @SerializedName("isShopAvailableAllTime") val isShopAvailableAllTime: Boolean? = null,
                           @SerializedName("dailySchedules") val dailySchedules: ArrayList<DailySchedule> = ArrayList(),
                           @SerializedName("email") val email: String,
                           @SerializedName("description") val description: String? = null,
                           @SerializedName("phoneNumbers") val phoneNumbers: List<PhoneNumber> = ArrayList(),
                           @SerializedName("locations") val locations: List<Location> = ArrayList(),
                           @SerializedName("templateType") val templateType: Int = 0,
                           @SerializedName("websiteUrl") val webSiteUrl: String? = null,
                           @SerializedName("termsOfUse") val termsOfUse: TermsOfUse? = null,
                           @SerializedName("coverImage") val coverPhoto: String? = null,
                           @SerializedName("businessSocialAccounts") val socialLinks: List<SocialLink> = ArrayList())
