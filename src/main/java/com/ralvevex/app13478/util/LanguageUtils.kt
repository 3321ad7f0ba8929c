/*
 * Resolves an AccountLanguage from a short name or a numeric code and falls back to the first
 * candidate when nothing matches.
 */
package com.ralvevex.app13478.util

import com.ralvevex.app13478.model.settings.AccountLanguage
import java.util.EnumSet

val languageCodes: List<AccountLanguage> = EnumSet.allOf(AccountLanguage::class.java).toList()

/**
 * An empty list makes languages[0] throw IndexOutOfBoundsException.
 */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>): AccountLanguage {
    return languages.find { shortName == it.languageShortName } ?: languages[0]
}

fun getLanguageById(languageId: Int): AccountLanguage {
    val languages = AccountLanguage.values()
    return languages.find { it.languageCode == languageId } ?: languages[0]
}
