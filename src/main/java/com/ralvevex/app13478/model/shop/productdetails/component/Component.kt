/*
 * Makes a component priceable like a product through Discountable: its price comes from its own
 * prices, and no discount ever applies. Its mutable counters and isFree flag hold the picker's
 * state. ProductModel sums these into line totals and free allowances, and the purchase request
 * sends the counts.
 */
package com.ralvevex.app13478.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.tool.ShopPriceExtractor
import kotlinx.android.parcel.Parcelize

/**
 * A sub-product (ingredient) that can be added to a product. componentQuantity caps how many can be
 * picked (null: no cap). The picked counts are kept on the device: selectedFreeCount picks use the
 * product's free allowance, selectedNotFreeCount picks are paid at the component price. isFree
 * tells whether the next pick would be free. Components carry no discount of their own.
 */
@Parcelize
class Component(
        val id: Int = 0,
        val productName: String = "",
        val files: List<GeekFile> = emptyList(),
        var prices: List<Price> = emptyList(),
        val componentQuantity: Int? = null,
        var selectedFreeCount: Int = 0,
        var selectedNotFreeCount: Int = 0,
        var isFree: Boolean = false
) : Discountable, Parcelable {

    /**
     * prices is a var so that a cart line's component can take fresh server prices in
     * updatePrices.
     */
    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

    override fun isDiscount(): Boolean = false

    override fun discountedPrice(currencyId: Int): Double = price(currencyId)

    /**
     * Lists only the id, the name and the pick counts; prices and files are left out.
     */
    override fun toString(): String =
            "Component(id=$id, productName=$productName, free=$selectedFreeCount, paid=$selectedNotFreeCount)"
}
