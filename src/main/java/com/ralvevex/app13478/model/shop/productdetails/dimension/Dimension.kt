/*
 * Prices a product variant the same way BaseProductModel prices a product: ShopPriceExtractor
 * reads the prices for a currency, and applyPercentDiscount applies a positive discount. prices
 * and discount are vars so that updatePrices can refresh a cart line's picked dimension.
 * OptionsTable matches dimensions by their options and their stock.
 */
package com.ralvevex.app13478.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.applyPercentDiscount
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.tool.ShopPriceExtractor
import kotlinx.android.parcel.Parcelize

/**
 * One sellable variant of a product: a combination of options with its own prices, percentage
 * discount and stock (quantityValue). quantityInCart is kept on the device only.
 */
@Parcelize
class Dimension(
        val id: Int = 0,
        val options: List<Option> = emptyList(),
        var prices: List<Price> = emptyList(),
        var discount: Double = 0.0,
        val quantityValue: Int = 0,
        var quantityInCart: Int = 0
) : Discountable, Parcelable {

    val isDiscounted: Boolean
        get() = discount > 0

    override fun isDiscount(): Boolean = isDiscounted

    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

    override fun discountedPrice(currencyId: Int): Double =
            if (isDiscounted) applyPercentDiscount(price(currencyId), discount) else price(currencyId)

    /**
     * Leaves out prices, discount and stock, so two dimensions that print alike may still differ.
     */
    override fun toString(): String = "Dimension(id=$id, options=$options, quantityInCart=$quantityInCart)"
}
