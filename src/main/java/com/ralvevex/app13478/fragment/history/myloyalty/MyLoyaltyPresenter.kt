/*
 * Loyalty list presenter that keeps its view and menu controller; a list request only writes a
 * debug log.
 */
package com.ralvevex.app13478.fragment.history.myloyalty

import com.ralvevex.app13478.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
    private val mView: MyLoyaltyContract.View,
    private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
