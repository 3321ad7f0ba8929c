/*
 * Holds a post request until the user's details are complete. When a logged-in account lacks a
 * first name, last name or phone number, the current template's popup is shown and given the
 * message and the callback. Otherwise the request is made at once.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.acountmodel.Account

/**
 * Posts go out under the user's name and with a phone number to reach them: a logged-in user
 * without them is asked for them first.
 */
class UserDataPopupHelper {

    companion object {

        fun showEnterUserDataPopupIfNecessary(feedMessage: String,
                                              menuController: MenuController,
                                              fragmentManager: FragmentManager,
                                              makeRequestCallback: MakeRequestCallback) {
            val account = menuController.accountManager.restoreAccount()
            // A null account means no one is logged in, and it also goes straight to the request.
            // A field of only spaces counts as missing, because the check is isNullOrBlank.
            if (account == null || hasUserData(account)) {
                makeRequestCallback.makeRequest(feedMessage)
                return
            }
            // A popup already showing keeps its own message and callback.
            if (fragmentManager.findFragmentByTag(BaseUserDataInputDialog.TAG) != null) return
            menuController.mainTemplate.createUserNamePhonePopup()
                    .apply { setMakeRequest(feedMessage, makeRequestCallback) }
                    .show(fragmentManager, BaseUserDataInputDialog.TAG)
        }

        private fun hasUserData(account: Account): Boolean =
                !account.firstName.isNullOrBlank() && !account.lastName.isNullOrBlank() && !account.phoneNumber.isNullOrBlank()
    }
}
