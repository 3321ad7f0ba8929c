/*
 * Passes page loads and share emails to the menu controller's addon repository in the presenter's
 * coroutine context, and sends each result to the view's success or failure callback.
 */
package com.ralvevex.app13478.fragment.addon

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.PageEmailModel

import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View, private val menuController: MenuController,
                     private val pageId: Int) : AddonContract.Presenter() {
    
    /**
     * Assigned only when a page request succeeds, so it stays uninitialized until then.
     */
    private lateinit var appPage: AppPageModel
    private val addonRepository = menuController.addonRepository
                     
    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId,
            coroutineContext,
            { model ->
                appPage = model
                view.onAddonRequestSuccess(model)
            },
            view::onAddonRequestError)
    }

    /**
     * Uses the argument, not the constructor's pageId, so any navigation item's title can be
     * looked up.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }
    
    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel,
            coroutineContext,
            { view.onSharePageSuccess() },
            view::onSharePageFail)
    }
}
