/*
 * Pairs the login screen's callbacks with an abstract presenter built on BasePresenter; each
 * presenter request answers through its matching success or error callback.
 */
package com.ralvevex.app13478.fragment.account.login

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.network.LoginTypeModel

interface LoginContract {

    interface View {

        fun onLoginSuccess()

        fun onLoginError(errorId: Int?, errorMsg: String?)

        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)

        fun onGetLoginTypesError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestLogin(email: String, password: String)

        abstract fun requestLoginTypes()
    }
}
