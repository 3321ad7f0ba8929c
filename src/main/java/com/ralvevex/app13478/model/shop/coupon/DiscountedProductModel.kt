package com.ralvevex.app13478.model.shop.coupon

/**
 * A cart product a coupon applies to, with its total before (oldPrice) and after (newPrice).
 */
data class DiscountedProductModel(val name: String, val newPrice: Double, val oldPrice: Double)
