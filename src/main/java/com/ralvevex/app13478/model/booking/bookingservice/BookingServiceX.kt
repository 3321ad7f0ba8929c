/*
 * Applies the coupon discounts stored on a BookingService to its prices, matching each discount to
 * a price by currency id.
 */
package com.ralvevex.app13478.model.booking.bookingservice

import com.ralvevex.app13478.model.shop.productdetails.price.Price

/**
 * The prices after the coupon discount of the same currency, never below 0.0.
 */
fun BookingService.calculateFinalPrices(): List<Price> =
        prices.map { price ->
            val discount = couponDiscount(price.currencyId)
            // Subtracts and clamps per price: 50.0 with a 10.0 discount gives 40.0, while 30.0
            // with 40.0 gives 0.0.
            price.copy(value = (price.value - discount).coerceAtLeast(0.0))
        }

/**
 * Without this name the function and the extension above would share one JVM signature.
 */
@JvmName("calculateFinalPricesOf")
fun calculateFinalPrices(bookingService: BookingService): List<Price> = bookingService.calculateFinalPrices()

fun BookingService.isDiscounted(): Boolean = prices.any { couponDiscount(it.currencyId) > 0.0 }

/**
 * The coupon discount as a percentage of the price, by currency id; currencies with no price are
 * left out.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> =
        prices.filter { it.value > 0.0 }
                .associate { price ->
                    price.currencyId to couponDiscount(price.currencyId).coerceAtMost(price.value) / price.value * 100
                }

/**
 * Takes the first discount of that currency, or 0.0 when none matches.
 */
private fun BookingService.couponDiscount(currencyId: Int): Double =
        couponDiscounts.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
