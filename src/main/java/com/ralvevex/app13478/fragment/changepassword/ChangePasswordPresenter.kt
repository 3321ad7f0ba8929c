/*
 * Passes the change-password request to the account repository in the presenter's coroutine
 * context. Success and failure go straight to the view's callbacks, with no handling of their own.
 */
package com.ralvevex.app13478.fragment.changepassword

import com.ralvevex.app13478.activity.menu.MenuController
import timber.log.Timber

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged, view::onChangePasswordError)
    }
}
