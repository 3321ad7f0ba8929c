/*
 * Picks the currency to show from the user's choice and the currencies the app config offers.
 */
package com.ralvevex.app13478.util.extension

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.Currency

/**
 * The user's currency when the app offers it, otherwise the first offered one; with no offered
 * currencies the user's currency is kept.
 */
fun currentCurrency(menuController: MenuController): Currency {
    val currency = menuController.currency
    val available = menuController.appConfigStorage.availableCurrencies
    // A user currency with id 2 and offered ids [1, 3] gives the currency with id 1.
    return if (available.isEmpty() || available.any { it.id == currency.id }) currency else available.first()
}
