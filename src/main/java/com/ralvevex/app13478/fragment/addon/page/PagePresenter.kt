/*
 * Forwards section requests to the addon repository held by the menu controller and relays each
 * result to the view. It hides the loading indicator whether the request succeeds or fails.
 */
package com.ralvevex.app13478.fragment.addon.page

import com.ralvevex.app13478.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View,
                    private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext,
            { response ->
                view.getSectionsSuccess(response, isPagination)
                view.hideLoading()
            },
            { errorId, message ->
                view.getSectionsFail(errorId, message)
                view.hideLoading()
            })
    }
}
