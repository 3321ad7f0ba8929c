/*
 * Payment choices; the -1 of NOT_SELECTED is PurchaseRequestBuilder's starting paymentType.
 */
package com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel

/**
 * How the buyer pays; type is the number sent in the purchase request.
 */
enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1),
    CASH(0),
    CREDIT_CARD(1)
}
