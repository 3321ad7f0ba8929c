/*
 * Holds one WishModel in a val; as a data class it compares by that wish.
 */
package com.ralvevex.app13478.model.eventbus.profile

import com.ralvevex.app13478.model.history.WishModel

data class WishDeleteEvent(
    val wish: WishModel
)
