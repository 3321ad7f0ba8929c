package com.ralvevex.app13478.model.settings

/**
 * A currency the app sells in: code is the ISO code (e.g. "USD"), symbol its international sign
 * (e.g. "$") and symbolNative the sign used in its own country.
 */
data class Currency(val id: Int,
                    val code: String?,
                    val symbol: String? = null,
                    val symbolNative: String? = null)
