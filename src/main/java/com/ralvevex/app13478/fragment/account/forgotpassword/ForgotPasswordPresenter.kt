/*
 * Sends a forgot-password request for the given email, with the app id from the menu controller,
 * to the account repository, which reports the result directly to the view's success or error
 * callback.
 */
package com.ralvevex.app13478.fragment.account.forgotpassword

import com.ralvevex.app13478.activity.menu.MenuController
import timber.log.Timber

class ForgotPasswordPresenter(
        private val view: ForgotPasswordContract.View,
        menuController: MenuController
): ForgotPasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appId = menuController.appId

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        myAccountRepository.forgotPassword(appId, email, coroutineContext, view::onForgotRequestSuccess,
                view::onForgotRequestError)
    }
}
