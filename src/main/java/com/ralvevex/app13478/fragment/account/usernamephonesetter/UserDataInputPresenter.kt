/*
 * Sends the name and phone to the server as one contact info. On success, it updates the stored
 * account before telling the dialog.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.account.ClientContactInfo
import timber.log.Timber

class UserDataInputPresenter(private val view: UserDataInputContract.View,
                             baseContract: BaseContract) : UserDataInputContract.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    private val accountManager = baseContract.accountManager

    override fun requestSaveUserData(firstName: String, lastName: String, phoneNumber: String) {
        Timber.d("requestSaveUserData")
        // Errors go to the view unchanged, and the stored account is left as it was.
        myAccountRepository.changeContactInfo(ClientContactInfo(firstName, lastName, phoneNumber), coroutineContext, {
            // The stored account follows the server, so the popup is not asked for again.
            accountManager.setAccountUserName(firstName, lastName)
            accountManager.setAccountPhoneNumber(phoneNumber)
            view.onUserDataSaved()
        }, view::onUserDataError)
    }
}
