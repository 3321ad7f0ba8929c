/*
 * Gson reads a language from its numeric code. Each constant also carries a short code and the
 * language's name in its own script.
 */
package com.ralvevex.app13478.model.settings

import com.google.gson.annotations.SerializedName

/**
 * A language the account can choose; the server sends it as languageCode, and languageShortName is
 * the code Java's Locale reports for it.
 */
enum class AccountLanguage(val languageCode: Int,
                           val languageShortName: String,
                           val languageFullName: String) {
    /**
     * languageCode must equal the quoted number, since both stand for the same server value.
     */
    @SerializedName("0")
    ENGLISH(0, "en", "English"),
    @SerializedName("1")
    HEBREW(1, "iw", "עברית"),
    @SerializedName("2")
    ARABIC(2, "ar", "العربية"),
    @SerializedName("3")
    RUSSIAN(3, "ru", "Русский")
}
