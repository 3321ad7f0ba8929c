/*
 * Serves the profile screen: the title comes from the MY_ACCOUNT navigation item in the menu
 * configuration. The profile request goes to the account repository on the presenter's coroutine
 * context, with the result or error passed back to the view.
 */
package com.ralvevex.app13478.fragment.profile.myprofile

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.NavigationItem

class BaseMyProfilePresenter(
    private val view: BaseMyProfileContract.View,
    private val menuController: MenuController
) : BaseMyProfileContract.Presenter() {

    override fun getTitle(): String? {
        return menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(
            coroutineContext,
            view::onMyProfileReceived,
            view::onProfileRequestError
        )
    }

}
