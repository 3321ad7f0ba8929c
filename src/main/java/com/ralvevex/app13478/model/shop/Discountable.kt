/*
 * Defines the pricing contract that products, dimensions and components share, plus a helper for
 * percentage discounts that never drops below zero.
 */
package com.ralvevex.app13478.model.shop

import com.ralvevex.app13478.model.Priceable

/**
 * A priced item that may carry a percentage discount.
 */
interface Discountable : Priceable {

    /**
     * Each type decides what counts as a discount, for example any positive percentage.
     */
    fun isDiscount(): Boolean

    /**
     * The price in the given currency with the discount applied; equals price() when there is no
     * discount.
     */
    fun discountedPrice(currencyId: Int): Double
}

/**
 * Takes a percentage off a price, e.g. 80.0 with 25 gives 60.0; never goes below 0.0.
 */
fun applyPercentDiscount(price: Double, discountPercent: Double): Double =
        (price - price * discountPercent / 100).coerceAtLeast(0.0)
