/*
 * Defines how the sign-up screen asks its presenter to register a user and how it hears back
 * success or an error.
 */
package com.ralvevex.app13478.fragment.account.signup

import com.ralvevex.app13478.base.fragment.BasePresenter

interface SignUpContract {

    interface View {

        fun onRegisterSuccess()

        fun onRegisterError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun registerUser(email: String, password: String, deviceId: String)
    }
}
