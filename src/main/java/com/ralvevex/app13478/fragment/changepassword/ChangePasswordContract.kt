/*
 * Change-password contract. The presenter sends the current and new passwords, and the view
 * answers with success or error and, through OnDrawerOptionEnabled, its drawer setting.
 */
package com.ralvevex.app13478.fragment.changepassword

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    interface View : OnDrawerOptionEnabled {

        fun onPasswordChanged()

        fun onChangePasswordError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }
}
