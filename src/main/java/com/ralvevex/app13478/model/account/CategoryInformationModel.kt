/*
 * counter sits outside the constructor, so equals and copy ignore it.
 */
package com.ralvevex.app13478.model.account

/**
 * A tab of the profile page (posts, purchases, bookings, wishes) with its item count.
 */
data class CategoryInformationModel(val categoryType: Int) {
    var counter: Int = 0
}
