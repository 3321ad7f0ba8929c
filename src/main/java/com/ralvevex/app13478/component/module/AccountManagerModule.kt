/*
 * Provides the app's single AccountManager, implemented as an anonymous object over
 * SharedPreferences. Tokens are stored as plain strings and the account as Gson JSON under the
 * companion-object keys. The field setters read the stored account, change it and write it back.
 * removeAccount deletes all three keys, then resets the unread counter and posts an
 * UpdateMenuAdapterEvent on the default EventBus.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    @Singleton
    @Provides
    internal fun provideAccountManager(sharedPreferences: SharedPreferences,
                              unreadMessagesConfig: UnreadMessagesConfig,
                              gson: Gson): AccountManager {
        return object : AccountManager {
            override fun storeToken(accessToken: String, refreshToken: String) {
                // apply() updates the in-memory preferences at once and persists to disk
                // asynchronously, so a following restore call in the same process sees the new
                // values.
                sharedPreferences.edit().putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply()
            }

            override fun isTokenExist(): Boolean {
                // Only the access token key is checked, so a stored refresh token alone does not
                // count.
                return sharedPreferences.contains(ACCESS_TOKEN_PREF)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null)
            }

            override fun restoreRefreshToken(): String {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, "") ?: ""
            }

            override fun setAccountUserName(firstName: String, lastName: String) {
                // Each setter is a read-modify-write that has no effect when no account is stored;
                // for example, setAccountEmail before any storeAccount changes nothing.
                val account = restoreAccount()

                if (account != null) {
                    account.firstName = firstName
                    account.lastName = lastName
                    storeAccount(account)
                }
            }

            override fun setAccountEmail(email: String) {
                val account = restoreAccount()

                if (account != null) {
                    account.email = email
                    storeAccount(account)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                val account = restoreAccount()

                if (account != null) {
                    account.phoneNumber = phoneNumber
                    storeAccount(account)
                }
            }

            override fun storeAccount(account: Account) {
                val json = gson.toJson(account)
                sharedPreferences.edit().putString(ACCOUNT_PREF, json).apply()
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT_PREF)
            }

            override fun restoreAccount(): Account? {
                val json = sharedPreferences.getString(ACCOUNT_PREF, null)
                // When the key is missing, json is null and Gson returns null, which lets the
                // setters skip the update.
                return gson.fromJson(json, Account::class.java)
            }

            override fun removeAccount() {
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply()
                // These run after apply() has queued the removals, so listeners reacting to the
                // event already see no tokens or account in memory.
                unreadMessagesConfig.clearUnreadCounter()
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }

    companion object {
        private const val ACCESS_TOKEN_PREF = "com.ralvevex.app13478::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN_PREF = "com.ralvevex.app13478::REFRESH_TOKEN_PREF"
        private const val ACCOUNT_PREF = "com.ralvevex.app13478::ACCOUNT_PREF"
    }
}
