package com.ralvevex.app13478.model.shop.purchase.purchasedelivery

import com.ralvevex.app13478.model.account.AccountAddress

/**
 * How the order reaches the buyer: the address and shipment provider are set for home delivery
 * only.
 */
class PurchaseDelivery(
        var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED,
        var address: AccountAddress? = null,
        var shipmentProviderId: Int? = null,
        var deliveryInfo: DeliveryInfo? = null
)
