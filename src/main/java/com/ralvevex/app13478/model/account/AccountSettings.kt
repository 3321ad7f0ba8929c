package com.ralvevex.app13478.model.account

import android.os.Parcelable
import com.ralvevex.app13478.model.settings.AccountLanguage
import kotlinx.android.parcel.Parcelize

/**
 * The settings of this device's user: push notifications on or off, app language and the currency
 * prices are shown in.
 */
@Parcelize
data class AccountSettings(var showNotifications: Boolean = true,
                           var language: AccountLanguage? = null,
                           var currencyId: Int = 0) : Parcelable
