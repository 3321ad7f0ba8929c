/*
 * Converts between ISO country codes and display names in the default locale, and works out the
 * user's country from telephony data or the locale.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Every ISO country, code to name in the current language, ordered by name.
 */
fun getCountries(): Map<String, String> =
        Locale.getISOCountries()
                .map { it to Locale("", it).displayCountry }
                .sortedBy { it.second }
                .toMap(LinkedHashMap())

/**
 * The ISO code of a country shown by name, or an empty string for a name no country has.
 */
fun getCountryCode(countryName: String?): String =
        getCountries().entries.firstOrNull { it.value.equals(countryName, true) }?.key ?: ""

/**
 * The name of a country given by ISO code, for example "DE" gives "Germany"; an empty string when
 * there is no code.
 */
fun getCountryName(countryCode: String?): String =
        if (countryCode.isNullOrEmpty()) "" else Locale("", countryCode).displayCountry

/**
 * The user's country code: the SIM's, else the mobile network's, else the device locale's.
 */
fun getUserCountry(context: Context): String {
    // The safe cast gives null when no telephony service is available, which leads straight to the
    // locale fallback.
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // Empty strings are treated as missing, so an empty SIM value falls through to the network
    // value.
    val code = telephony?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephony?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().country
    // The result is uppercased, so a lower-case value such as "de" becomes "DE". If the locale has
    // no country, the result is an empty string.
    return code.uppercase(Locale.US)
}
