/*
 * Compares a product's dimensions by price in one currency, offered both as extensions and as
 * plain functions for Java.
 */
package com.ralvevex.app13478.model.shop.productdetails.baseproductmodel

import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension

/**
 * The dimension with the lowest price to pay (discount applied) among those priced in the given
 * currency; null when there are no dimensions or none has a price there.
 */
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? =
        dimensions
                ?.filter { dimension -> dimension.prices.any { it.currencyId == currencyId } }
                ?.minByOrNull { it.discountedPrice(currencyId) }

/**
 * Without the JvmName, this wrapper would clash with the extension, which compiles to a static
 * method with the same name and parameters.
 */
@JvmName("lowestPriceDimensionOf")
fun lowestPriceDimension(model: BaseProductModel, currencyId: Int): Dimension? =
        model.lowestPriceDimension(currencyId)

/**
 * True when one price covers the product: it has no dimensions, or all its dimensions cost the
 * same in the given currency. Lists show a "from" label otherwise.
 */
fun isDimensionPriceSame(model: BaseProductModel, currencyId: Int): Boolean {
    val dimensions = model.dimensions
    if (!model.hasAnyDimension || dimensions.isNullOrEmpty()) {
        return true
    }
    // Compares undiscounted prices, so two dimensions at 10.0 give true even when only one of them
    // has a discount.
    return dimensions.map { it.price(currencyId) }.distinct().size == 1
}
