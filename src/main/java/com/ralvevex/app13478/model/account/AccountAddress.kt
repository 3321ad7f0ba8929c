package com.ralvevex.app13478.model.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The client's address; country is the country code.
 */
@Parcelize
data class AccountAddress(var country: String? = null,
                          var city: String? = null,
                          var address: String? = null,
                          var zipCode: String? = null) : Parcelable
