/*
 * Defines how the user data dialog asks its presenter to save the name and phone, and how it hears
 * the result.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import com.ralvevex.app13478.base.fragment.BasePresenter

interface UserDataInputContract {

    interface View {

        fun onUserDataSaved()

        fun onUserDataError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestSaveUserData(firstName: String, lastName: String, phoneNumber: String)
    }
}
