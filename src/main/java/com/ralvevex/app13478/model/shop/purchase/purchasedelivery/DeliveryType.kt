/*
 * Delivery choices; NOT_SELECTED is the default of PurchaseDelivery.deliveryType.
 */
package com.ralvevex.app13478.model.shop.purchase.purchasedelivery

enum class DeliveryType {
    NOT_SELECTED,
    DELIVERY,
    PICK_FROM_STORE
}
