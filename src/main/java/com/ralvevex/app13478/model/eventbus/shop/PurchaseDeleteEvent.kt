package com.ralvevex.app13478.model.eventbus.shop

import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel

/**
 * A wrapper of the PurchaseModel object to process the intention to delete a purchase
 */
data class PurchaseDeleteEvent(val purchase: PurchaseModel)
