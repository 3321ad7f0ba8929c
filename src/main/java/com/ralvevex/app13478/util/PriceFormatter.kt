/*
 * Turns prices into display strings in the user's currency. Every path ends in
 * formatPrice(currency, price), which applies the symbol-or-code rule. The other functions first
 * pick the amount, either from a Discountable's discounted price or from a price list through
 * ShopPriceExtractor, keyed by the currency's id.
 */
package com.ralvevex.app13478.util

import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.tool.ShopPriceExtractor
import java.util.Locale

/**
 * Passed as the currency id when no currency is known.
 */
private const val NO_CURRENCY_ID = -1

/**
 * Two decimals after the currency's symbol, for example $12.50, or after its code when it has no
 * symbol (USD 12.50); a missing price reads as 0 and a missing currency leaves the amount alone.
 */
fun formatPrice(currency: Currency?, price: Double?): String {
    // Formats with the device locale, so the separator can be a comma, as in 12,50; 12.5 becomes
    // "12.50".
    val amount = String.format(Locale.getDefault(), "%.2f", price ?: 0.0)
    val symbol = currency?.symbol
    val code = currency?.code
    return when {
        // The symbol is joined with no space, while a code is followed by one.
        !symbol.isNullOrEmpty() -> symbol + amount
        !code.isNullOrEmpty() -> "$code $amount"
        else -> amount
    }
}

@JvmName("formatPriceIn")
fun Currency?.formatPrice(price: Double?): String = formatPrice(this, price)

/**
 * The price after discounts, in the given currency (the first listed price without one).
 */
fun formatPrice(currency: Currency?, discountable: Discountable): String =
        formatPrice(currency, discountable.discountedPrice(currency?.id ?: NO_CURRENCY_ID))

/**
 * A discount shown as an amount taken off, for example -$5.00.
 */
fun Currency?.formatDiscountedPrice(discount: Double?): String = "-" + formatPrice(this, discount)

@JvmName("formatDiscountedPriceOf")
fun formatDiscountedPrice(currency: Currency?, discount: Double?): String = currency.formatDiscountedPrice(discount)

/**
 * The service price in the given currency; an empty string when the service lists no price.
 */
fun getBookingServiceFormattedPrice(currency: Currency?, prices: List<Price>?): String {
    // A null list and an empty list both give an empty string.
    if (prices.isNullOrEmpty()) return ""
    return formatPrice(currency, ShopPriceExtractor.extract(prices, currency?.id ?: NO_CURRENCY_ID))
}
