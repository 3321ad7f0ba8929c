/*
 * One boolean preference, false until set. apply() writes it in the background, but reads see the
 * new value at once, and isPopupAlreadyShown is a read-only view of the same value.
 */
package com.ralvevex.app13478.component.stat

import android.content.SharedPreferences

/**
 * Remembers whether the login popup was shown; the flag is reset when an activity is destroyed.
 */
class LoginPopupConfig(private val sharedPreferences: SharedPreferences) {

    var isDialogShown: Boolean
        get() = sharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false)
        set(value) = sharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, value).apply()

    val isPopupAlreadyShown: Boolean
        get() = isDialogShown

    companion object {
        private const val DIALOG_SHOWN_PREF = "com.ralvevex.app13478::LOGIN_DIALOG_SHOWN_PREF"
    }
}
