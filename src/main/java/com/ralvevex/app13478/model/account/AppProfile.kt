/*
 * Profile data where only id is required. The names, pictures and address default to null, and the
 * four counts default to zero.
 */
package com.ralvevex.app13478.model.account

import com.ralvevex.app13478.util.buildFullName

/**
 * The signed-in client's profile page: picture, background, address and how many posts,
 * purchases, bookings and wishes they have.
 */
data class AppProfile(val id: Int,
                      val firstName: String? = null,
                      val lastName: String? = null,
                      val imageName: String? = null,
                      val backgroundImage: String? = null,
                      val address: AccountAddress? = null,
                      val amountOfFeeds: Int = 0,
                      val amountOfPurchases: Int = 0,
                      val amountOfBookings: Int = 0,
                      val amountOfWishes: Int = 0) {

    /**
     * Not stored: buildFullName builds it from firstName and lastName on each read, and either of
     * them may be null.
     */
    val fullName: String
        get() = buildFullName(firstName, lastName)
}
