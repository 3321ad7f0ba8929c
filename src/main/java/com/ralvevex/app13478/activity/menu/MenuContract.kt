package com.ralvevex.app13478.activity.menu

import android.content.Context
import com.ralvevex.app13478.base.fragment.BasePresenter

/**
 * Pairs the menu screen's view, which is itself a MenuController, with a presenter that resolves
 * locale settings, saves and restores the cart, and unregisters the device token.
 */
interface MenuContract {

    interface View : MenuController

    abstract class Presenter : BasePresenter() {

        abstract val languageCode: String?

        abstract val canChangeAppLocale: Boolean

        abstract fun restoreCart()

        abstract fun storeCart()

        abstract fun requestUnregisterDeviceToken(context: Context)

    }

}
