/*
 * Declares persistence of the access and refresh tokens and of the signed-in Account.
 * restoreAccessToken and restoreAccount are nullable, while restoreRefreshToken is declared
 * non-null.
 */
package com.ralvevex.app13478.component

import com.ralvevex.app13478.model.account.acountmodel.Account

interface AccountManager {
    fun storeToken(accessToken: String, refreshToken: String)
    fun isTokenExist(): Boolean
    fun restoreAccessToken(): String?
    fun restoreRefreshToken(): String
    fun setAccountUserName(firstName: String, lastName: String)
    fun setAccountEmail(email: String)
    fun setAccountPhoneNumber(phoneNumber: String)
    fun storeAccount(account: Account)
    fun isAccountExist(): Boolean
    fun restoreAccount(): Account?
    fun removeAccount()
}
