/*
 * Zero or negative stock both count as out of stock.
 */
package com.ralvevex.app13478.model.shop.productdetails.dimension

fun Dimension.isOutOfStock(): Boolean = quantityValue <= 0
