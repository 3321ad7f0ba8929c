package com.ralvevex.app13478.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.popup.PopupService

/**
 * Gives code hosted in the menu activity access to that activity, to navigation and to popups. It
 * also covers action bar setup, device token hooks and permission requests. Services such as the
 * cart manager and config storage come through BaseContract.
 */
interface MenuController : BaseContract {

    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun initActionBar(toolbar: Toolbar)

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()

    fun requestPermission(permissionHelper: PermissionHelper)

}
