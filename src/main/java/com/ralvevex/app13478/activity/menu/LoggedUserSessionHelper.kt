/*
 * Each change to the stored account is paired with an event on the default EventBus. The event is
 * posted only after the account has been stored or removed, so subscribers that react to it see
 * the new state.
 */
package com.ralvevex.app13478.activity.menu

import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13478.model.eventbus.profile.UserLoggedOutEvent
import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }

}
