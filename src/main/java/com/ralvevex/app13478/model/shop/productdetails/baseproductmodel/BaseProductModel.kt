/*
 * Gives every product type the same pricing. Subclasses supply prices, a percentage discount and
 * dimensions. The base turns these into the Discountable answers through ShopPriceExtractor and
 * applyPercentDiscount.
 */
package com.ralvevex.app13478.model.shop.productdetails.baseproductmodel

import android.os.Parcelable
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.applyPercentDiscount
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.tool.ShopPriceExtractor

/**
 * What product lists and the option picker need of a product: its prices and percentage discount,
 * and its dimensions with the one picked on the device. Holds no state of its own.
 */
abstract class BaseProductModel : Discountable, Parcelable {

    abstract val id: Int
    abstract val name: String
    abstract val hasAnyDimension: Boolean
    abstract val dimensions: ArrayList<Dimension>?
    abstract var pickedDimension: Dimension?
    abstract val prices: List<Price>
    abstract val discount: Double

    /**
     * Any positive percentage counts; zero or a negative value means discountedPrice falls back to
     * price.
     */
    val isDiscounted: Boolean
        get() = discount > 0

    override fun isDiscount(): Boolean = isDiscounted

    /**
     * Reads only the product's own prices; a picked dimension's prices are not consulted here.
     */
    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) applyPercentDiscount(price(currencyId), discount) else price(currencyId)
}
