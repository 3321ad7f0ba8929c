/*
 * Keeps the currency list saved as JSON in shared preferences, reads it once on first use and
 * replaces it as a whole through store. The other methods translate between currency ids and
 * zero-based list positions, and fall back to position 0 or the first currency when an id is not
 * in the list.
 */
package com.ralvevex.app13478.model.tool

import android.content.SharedPreferences
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.util.ListParameterizedType
import com.google.gson.Gson

class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    companion object {

        private const val CURRENCIES_PREF = "CURRENCIES_PREF"
    }

    private val gson = Gson()

    /**
     * When nothing is saved yet, getString gives null, Gson returns null for a null string, and
     * the list starts empty.
     */
    private val currencies: MutableList<Currency> by lazy {
        val json = sharedPreferences.getString(CURRENCIES_PREF, null)
        val type = ListParameterizedType(Currency::class.java)
        (gson.fromJson<List<Currency>>(json, type) ?: emptyList()).toMutableList()
    }

    val isCurrenciesEmpty by lazy {
        currencies.isEmpty()
    }

    /**
     * Read once and then kept; first() throws if the list is still empty at that moment.
     */
    val default by lazy {
        currencies.first()
    }

    /**
     * Writes the preference before updating the list in memory, so later lookups see the new list
     * without reading it back.
     */
    fun store(newCurrencies: List<Currency>) {
        var json = gson.toJson(newCurrencies)
        sharedPreferences.edit().putString(CURRENCIES_PREF, json).apply()

        currencies.clear()
        currencies.addAll(newCurrencies)
    }

    fun currencyCodes() : List<String> {
        return currencies.map { it.code!! }
    }

    /**
     * With ids [5, 9], toZeroId(9) gives 1, and the unknown id 7 gives 0, the first position.
     */
    fun toZeroId(currencyId: Int): Int {
        val zeroId = currencies.indexOfFirst { it.id == currencyId }
        return if (zeroId == -1) {
            0
        } else {
            zeroId
        }
    }

    fun toCurrencyId(zeroId: Int): Int {
        return currencies[zeroId].id
    }

    fun findById(id: Int) : Currency {
        return currencies.firstOrNull { it.id == id } ?: default
    }

}
