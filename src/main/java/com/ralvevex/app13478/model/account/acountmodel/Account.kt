/*
 * Holds the signed-in client's editable profile as a Parcelable, so it can travel between screens
 * in a Bundle. The birthday is kept as epoch milliseconds in a nullable Long, and the extension
 * functions convert it to and from a Joda DateTime.
 */
package com.ralvevex.app13478.model.account.acountmodel

import android.os.Parcelable
import com.ralvevex.app13478.model.account.AccountAddress
import com.ralvevex.app13478.model.account.AccountSettings
import kotlinx.android.parcel.Parcelize
import com.ralvevex.app13478.util.buildFullName
import org.joda.time.DateTime

/**
 * The signed-in client as they edit themselves; birthday is in milliseconds.
 */
@Parcelize
data class Account(val id: Int,
                   var firstName: String? = null,
                   var lastName: String? = null,
                   var email: String? = null,
                   var phoneNumber: String? = null,
                   var imageName: String? = null,
                   var coverImageName: String? = null,
                   var gender: Gender = Gender.MALE,
                   var birthday: Long? = null,
                   var accountAddress: AccountAddress? = null,
                   var accountSettings: AccountSettings? = null) : Parcelable

/**
 * A null birthday gives null; otherwise DateTime builds the instant from the stored milliseconds
 * in the default time zone.
 */
fun Account.birthdayDate(): DateTime? = birthday?.let { DateTime(it) }

fun Account.setBirthday(date: DateTime) {
    birthday = date.millis
}

/**
 * First and last name as one, e.g. "Ann Lee".
 */
fun Account.userName(): String = buildFullName(firstName, lastName)
