package com.ralvevex.app13478.model.shop.coupon

/**
 * A verified coupon. applicantIds are the product or service ids it applies to. A percentage
 * coupon has percentDiscountAmount; a fixed one has null there and one discount per currency.
 */
data class CouponModel(
        val type: CouponType = CouponType.PERCENT_DISCOUNT,
        val percentDiscountAmount: Double? = null,
        val discounts: List<Discount> = emptyList(),
        val applicantIds: List<Int> = emptyList()
)
