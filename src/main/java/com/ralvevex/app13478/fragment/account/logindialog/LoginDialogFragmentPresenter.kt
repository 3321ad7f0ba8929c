/*
 * Runs the account dialog's server requests through MyAccountRepository and reports each result to
 * the view through callbacks, all on the presenter's coroutineContext. Login and registration
 * share one chain: the tokens are stored, the account is fetched, then saved back to the server,
 * and finally the user session is started and the view is told. A failure at any step of that
 * chain goes to onLoginError. Login types and forgot-password requests pass their results straight
 * to the view.
 */
package com.ralvevex.app13478.fragment.account.logindialog

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import com.ralvevex.app13478.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View, baseContract: BaseContract) : LoginDialogContact.Presenter() {

    /**
     * The repository, app id and account manager are read once from baseContract when the
     * presenter is built.
     */
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId = baseContract.appId
    private val accountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(coroutineContext, view::onGetLoginTypesSuccess, view::onGetLoginTypesError)
    }

    override fun registerUser(email: String, password: String, deviceId: String) {
        // On success this stores the tokens before calling saveAccount, so the account fetch only
        // starts once the tokens are held.
        myAccountRepository.register(appId, email, password, deviceId, coroutineContext, onSuccess = { loginToken ->
            accountManager.storeToken(loginToken.accessToken, loginToken.refreshToken)
            saveAccount()
        }, onFailed = view::onLoginError)
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess, view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(userName = email, password = password, appId = appId,
                coroutineContext = coroutineContext, onSuccess = { loginToken ->
            accountManager.storeToken(loginToken.accessToken, loginToken.refreshToken)
            saveAccount()
        }, onFailed = view::onLoginError)
    }

    /**
     * Fetches the current account from the server and then hands it to
     * requestSaveAccountSettingsToServer.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(coroutineContext = coroutineContext, onSuccess = { account ->
            requestSaveAccountSettingsToServer(account)
        }, onFailed = view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, coroutineContext, ::onAccountSaved, view::onLoginError)
    }

    /**
     * Last step of the chain: the session is marked as logged in before onLoginSuccess, so the
     * view already sees a logged-in user.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }

}
