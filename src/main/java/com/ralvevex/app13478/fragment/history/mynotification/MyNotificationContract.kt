/*
 * Declares the view and presenter pair for the notification list: the presenter is asked to load
 * notifications, and the view receives the resulting list.
 */
package com.ralvevex.app13478.fragment.history.mynotification

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {

        fun onNotificationReceived(notifications: List<MyNotificationModel>)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyNotificationList()

    }

}
