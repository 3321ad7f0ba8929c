/*
 * Runs sign-up as a chain of repository callbacks: register the user, store the returned tokens,
 * fetch the account, mark the user as logged in, tell the view, then register the device for push
 * messages. The presenter's coroutineContext is passed to every repository call. Failures of
 * registration or of the account fetch go to the view's onRegisterError. The device-registration
 * step sends its request and ignores both its result and its errors.
 */
package com.ralvevex.app13478.fragment.account.signup

import android.content.Context
import android.content.SharedPreferences

import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.util.getDeviceId

import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View,
                      val context: Context,
                      menuController: MenuController)
    : SignUpContract.Presenter() {

    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId
    private val accountManager: AccountManager = menuController.accountManager
    private val appConfigRepository: AppConfigRepository = menuController.appConfigRepository
    private val sharedPreferences: SharedPreferences = menuController.sharedPreferences

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        // The tokens are stored first, and saveAccount runs only after that, so the account
        // request never starts before they are saved.
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            saveAccount()
        }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        // A successful fetch hands the Account to onRegisterSuccess, so a fetch failure is
        // reported to the view the same way as a registration failure.
        myAccountRepository.getAccount(coroutineContext, ::onRegisterSuccess, view::onRegisterError)
    }

    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
        // Push registration starts only after the view has been told of success, so its outcome
        // cannot change what the user sees.
        sendRegistrationToServer()
    }

    private fun sendRegistrationToServer() {
        val deviceId = getDeviceId(context)
        // A null result from getString is turned into an empty string, so the model always gets a
        // non-null token.
        val fireBaseToken = sharedPreferences.getString("fire_base_token", "") ?: ""
        val registerGcmDeviceModel = RegisterGcmDeviceModel(fireBaseToken, deviceId)
        appConfigRepository.registerFcmDevice(registerGcmDeviceModel, coroutineContext, {}, { _, _ -> })
    }

}
