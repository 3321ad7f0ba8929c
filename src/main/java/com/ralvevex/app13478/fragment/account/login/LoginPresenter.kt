/*
 * Logs a user in as a chain of repository calls. Login stores the returned tokens, then the
 * account is fetched. The session is then marked logged in, the device is registered for push, and
 * the view is told of success. A failure at the login or account step goes to onLoginError, while
 * push registration results are ignored. Login types are requested separately.
 */
package com.ralvevex.app13478.fragment.account.login

import android.content.Context
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.util.getDeviceId
import timber.log.Timber

class LoginPresenter(
        private val view: LoginContract.View,
        private val context: Context,
        baseContract: BaseContract
) : LoginContract.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager
    private val appConfigRepository = baseContract.appConfigRepository
    private val sharedPreferences = baseContract.sharedPreferences

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onLoginError)
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // If no token is stored, an empty string is used, and registration is still sent with it.
        val token = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerGcmDeviceModel = RegisterGcmDeviceModel(token, deviceId)

        // Both callbacks are empty, so a failed registration never changes the login outcome.
        appConfigRepository.registerFcmDevice(registerGcmDeviceModel, coroutineContext, { }, { _, _ -> })
    }

    override fun requestLoginTypes() {
        // A failure here goes to onGetLoginTypesError, so the view sees it as a login types
        // failure.
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(coroutineContext, this::onAccountSaved, view::onLoginError)
    }

    private fun onAccountSaved(account: Account) {
        // The session is marked logged in before push registration and before the view hears of
        // success.
        LoggedUserSessionHelper.logInUser(accountManager, account)

        sendRegistrationToServer()
        view.onLoginSuccess()
    }
}
