/*
 * Presenter for the notification list; requestMyNotificationList writes a debug log entry and
 * makes no call on mView.
 */
package com.ralvevex.app13478.fragment.history.mynotification

import com.ralvevex.app13478.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }

}
