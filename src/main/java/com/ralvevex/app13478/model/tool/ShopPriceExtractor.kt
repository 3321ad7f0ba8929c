/*
 * Picks a price value for a currency: 0.0 for an empty list, or the first price when currencyId is
 * -1 or has no match.
 */
package com.ralvevex.app13478.model.tool

import com.ralvevex.app13478.model.shop.productdetails.price.Price

object ShopPriceExtractor {

    fun extract(prices: List<Price>, currencyId: Int) : Double {
        if (prices.isEmpty()) {
            return 0.0
        }

        if (currencyId == -1) {
            return prices.first().value!!
        }

        // A matching price whose value is null also falls back to the first price.
        return prices.firstOrNull { it.currencyId == currencyId }?.value ?: prices.first().value!!
    }

}
