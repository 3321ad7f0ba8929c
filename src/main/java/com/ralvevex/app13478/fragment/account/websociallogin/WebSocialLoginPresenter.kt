/*
 * Runs the two-step external login. The provider token is exchanged for the app's tokens, which
 * are stored; then the account is fetched and logged in through LoggedUserSessionHelper before the
 * view is told. A failure at either step goes to view.onLoginError, and in that case no account is
 * logged in.
 */
package com.ralvevex.app13478.fragment.account.websociallogin

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.model.account.acountmodel.Account
import timber.log.Timber

class WebSocialLoginPresenter(private val view: WebSocialLoginContract.View,
                              baseContract: BaseContract) : WebSocialLoginContract.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    private val accountManager = baseContract.accountManager

    override fun requestExternalLogin(accessToken: String, loginProvider: String) {
        Timber.d("requestExternalLogin")
        // Tokens are stored before the account is fetched, so the account request carries them.
        myAccountRepository.externalLogin(accessToken, loginProvider, coroutineContext, {
            accountManager.storeToken(it.accessToken, it.refreshToken)
            requestAccount()
        }, view::onLoginError)
    }

    private fun requestAccount() {
        myAccountRepository.getAccount(coroutineContext, ::onAccountReceived, view::onLoginError)
    }

    private fun onAccountReceived(account: Account) {
        // The view hears of success only after the session is set up.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
