/*
 * The kinds of coupon that a CouponModel can carry in its type field.
 */
package com.ralvevex.app13478.model.shop.coupon

/**
 * What a coupon gives: a percentage off, a fixed amount off per currency, or free shipping.
 */
enum class CouponType {
    PERCENT_DISCOUNT,
    AMOUNT_DISCOUNT,
    FREE_SHIPPING
}
