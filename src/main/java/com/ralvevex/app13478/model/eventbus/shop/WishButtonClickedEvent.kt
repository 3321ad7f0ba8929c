/*
 * Event wrapping a non-null product; equality follows the product's own equals.
 */
package com.ralvevex.app13478.model.eventbus.shop

import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
