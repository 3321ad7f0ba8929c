/*
 * Fills price views for product lists and product details. Both entry points hide the price view
 * and return early when prices are hidden. Otherwise they choose a dimension's price or the
 * product's own price. They then call updatePrice for a plain price, or updateDiscountPrice for a
 * struck-through old price shown next to the discounted one. getValidCurrency supplies the
 * currency, falling back to the first configured one.
 */
package com.ralvevex.app13478.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.Priceable
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

/**
 * startFromLabel and oldPriceView are optional, and when they are null only priceView is written.
 */
fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency,
        startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    val currencyId = currency.id
    val singleDimensionalPrice = isDimensionPriceSame(model, currencyId)

    // Only priceView is hidden here; startFromLabel and oldPriceView are left as they were.
    if (isPriceHidden) {
        priceView.gone()
        return
    }

    if (model.hasAnyDimension) {
        startFromLabel?.let {
            // The start-from label is shown only when the dimensions' prices differ in this
            // currency.
            if (!singleDimensionalPrice) {
                startFromLabel.visible()
            }
        }

        // A picked dimension wins, otherwise the first one is used; first() throws
        // NoSuchElementException if dimensions is an empty non-null list.
        val dimension = model.pickedDimension ?: model.dimensions?.first()
        if (dimension != null) {
            if (dimension.isDiscount()) {
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            } else {
                updatePrice(oldPriceView, priceView, currency, dimension)
            }
        } else {
            // Reached only when nothing is picked and dimensions is null. The !! then requires
            // lowestPriceDimension to find a dimension, and the old price view is not touched.
            val lowestPriceDimension = lowestPriceDimension(model, currencyId)
            priceView.text = formatPrice(currency, lowestPriceDimension!!.price(currencyId))
        }
    } else {
        if (model.isDiscount()) {
            if (singleDimensionalPrice) {
                startFromLabel?.gone()
            }
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, dimension: Dimension?,
                            priceView: TextView, oldPriceView: TextView?) {
    val currency = getValidCurrency(menuController)

    if (isPriceHidden) {
        priceView.gone()
        return
    }

    // The passed dimension is used only when the product has dimensions; otherwise the product's
    // own price applies, even if a dimension is given.
    if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount()) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else {
        if (model.isDiscount()) {
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * Passes a null dimension, so this overload always shows the product-level price.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController, priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

fun getValidCurrency(menuController: MenuController): Currency {
    val currentCurrency = menuController.currency
    val currencies = menuController.appConfigStorage.availableCurrencies

    var isValid = false
    // The current currency counts as valid if any configured currency shares its id; otherwise the
    // first configured one is returned. For example, current id 3 with ids [1, 2] gives currency
    // 1. An empty list makes first() throw NoSuchElementException.
    if (currencies.isNotEmpty()) {
        currencies.filter { currency -> currency.id == currentCurrency.id }
                .forEach { _ -> isValid = true }
    }
    return if (isValid) currentCurrency else currencies.first()
}

private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    oldPriceView?.gone()
    priceView.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable, discountable: Discountable) {
    oldPriceView?.run {
        visible()
        // OR-ing the flag adds strike-through without dropping other paint flags. The old view
        // shows the full price and priceView shows the discounted one.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        text = formatPrice(currency, priceable.price(currency.id))
    }
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}
