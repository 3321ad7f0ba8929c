/*
 * Helpers for ProductModel: stock, pictures, description text, free component picks, and
 * refreshing cart prices. Stock checks fall back from the dimensions to the product's own
 * quantityValue. The component helpers read and write the counters on the product's components,
 * and updatePrices copies current server values into an existing cart line in place.
 */
package com.ralvevex.app13478.model.shop.productdetails.product

import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.dimension.isOutOfStock

/**
 * Falls back to "\n" when the property is missing, so joined descriptions always have a separator.
 */
private val LINE_SEPARATOR: String = System.getProperty("line.separator") ?: "\n"

/**
 * A product with known dimensions is out of stock when every dimension is; any other product when
 * its own stock is used up.
 */
fun ProductModel.isOutOfStock(): Boolean {
    val dimensions = dimensions
    // A product flagged with dimensions but sent without any falls back to quantityValue; an empty
    // list passes all and so counts as out of stock.
    return if (hasAnyDimension && dimensions != null) {
        dimensions.all { it.isOutOfStock() }
    } else {
        quantityValue <= 0
    }
}

/**
 * Without the JvmName, this would clash with the extension's compiled static method of the same
 * signature.
 */
@JvmName("isProductOutOfStock")
fun isOutOfStock(product: ProductModel): Boolean = product.isOutOfStock()

/**
 * How many of this cart line can be bought: the picked dimension's stock, or the product's.
 */
fun ProductModel.availableQuantity(): Int = pickedDimension?.quantityValue ?: quantityValue

/**
 * The first dimension still in stock, or null.
 */
fun ProductModel.firstAvailableDimension(): Dimension? = dimensions?.firstOrNull { !it.isOutOfStock() }

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

/**
 * The picture of the product is its first file's image.
 */
fun ProductModel.productPicture(): String? = firstFile()?.imageName

/**
 * The description texts without their titles, one per line; null when there is no text.
 */
fun ProductModel.simpleDescription(): String? =
        descriptions
                ?.mapNotNull { it.text?.trim()?.takeIf { text -> text.isNotEmpty() } }
                ?.takeIf { it.isNotEmpty() }
                ?.joinToString(LINE_SEPARATOR)

/**
 * Every description as "title: text", one per line; a section without a title shows its text only.
 */
fun listFormattedDescription(product: ProductModel): String =
        product.descriptions.orEmpty()
                .mapNotNull { description ->
                    val title = description.title?.trim().orEmpty()
                    val text = description.text?.trim().orEmpty()
                    when {
                        // E.g. title " Size " with text "" gives "Size", and a section where both
                        // are blank is dropped.
                        title.isEmpty() && text.isEmpty() -> null
                        title.isEmpty() -> text
                        text.isEmpty() -> title
                        else -> "$title: $text"
                    }
                }
                .joinToString(LINE_SEPARATOR)

/**
 * How many components can still be picked for free.
 */
fun ProductModel.availableFreeComponents(): Int =
        (numberOfFreeComponents - components.sumOf { it.selectedFreeCount }).coerceAtLeast(0)

/**
 * Marks every component as free to pick while the product has free picks left.
 */
fun ProductModel.setupComponentFreeStatus() {
    // Applies one flag to all of them: e.g. with 3 free allowed and 3 already picked, every
    // component becomes not free.
    val isFree = availableFreeComponents() > 0
    components.forEach { it.isFree = isFree }
}

/**
 * Takes the components with at least one pick as the picked ones, before the product goes to the
 * cart.
 */
fun ProductModel.fillPickedSubProducts() {
    // Keeps the same Component objects rather than copies, so later count changes on the product's
    // components show in this list.
    pickedComponents = components.filter { it.totalQuantity() > 0 }.toMutableList()
}

/**
 * Component defines no equals, so only that exact object is removed.
 */
fun removePickedSubProduct(product: ProductModel, component: Component) {
    product.pickedComponents.remove(component)
}

/**
 * Gives a cart line the current prices and discounts of the same product from the server: its own,
 * its picked dimension's and its picked components'.
 */
fun updatePrices(cartProduct: ProductModel, actualProduct: ProductModel) {
    if (cartProduct === actualProduct) return
    cartProduct.prices = actualProduct.prices
    cartProduct.discount = actualProduct.discount

    val cartDimension = cartProduct.pickedDimension
    // Looks the id up in the server's dimension list first and then in its pickedDimension, so a
    // product sent with only a picked dimension still updates.
    val actualDimension = cartDimension?.let { picked ->
        actualProduct.dimensions?.firstOrNull { it.id == picked.id } ?: actualProduct.pickedDimension?.takeIf { it.id == picked.id }
    }
    // Only prices and discount are copied; stock and quantityInCart stay as the cart had them.
    if (cartDimension != null && actualDimension != null && cartDimension !== actualDimension) {
        cartDimension.prices = actualDimension.prices
        cartDimension.discount = actualDimension.discount
    }

    // Components the server no longer offers keep their old prices.
    cartProduct.pickedComponents.forEach { cartComponent ->
        actualProduct.components.firstOrNull { it.id == cartComponent.id }?.let {
            cartComponent.prices = it.prices
        }
    }
}
