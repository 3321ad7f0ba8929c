package com.ralvevex.app13478.model.account

/**
 * A loyalty discount the client has earned, e.g. "10%" for "Every tenth coffee".
 */
data class MyLoyaltyModel(val discountDescription: String?,
                          val discountValue: String?)
