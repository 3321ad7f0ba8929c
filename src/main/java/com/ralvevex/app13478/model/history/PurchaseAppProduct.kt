package com.ralvevex.app13478.model.history

import com.ralvevex.app13478.model.settings.Currency

/**
 * A product line of a past purchase: the price paid per item before and after discount, how many
 * were bought, and the components picked with it (lines of the same shape).
 */
data class PurchaseAppProduct(val name: String?,
                              val imageName: String?,
                              val price: Double,
                              val priceWithDiscount: Double,
                              val currency: Currency?,
                              val amount: Int,
                              val productComponents: List<PurchaseAppProduct>? = null)
