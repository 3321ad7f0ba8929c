/*
 * View and presenter contract for the web social login. The presenter exchanges the provider token
 * and answers through onLoginSuccess or onLoginError.
 */
package com.ralvevex.app13478.fragment.account.websociallogin

import com.ralvevex.app13478.base.fragment.BasePresenter

interface WebSocialLoginContract {

    interface View {

        fun onLoginSuccess()

        fun onLoginError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * Trades the token the provider's page handed back for the app's own tokens and logs the
         * user in.
         */
        abstract fun requestExternalLogin(accessToken: String, loginProvider: String)
    }
}
