/*
 * Defines the contract for an addon page screen: the presenter loads page data, looks up titles
 * and sends share emails, and the view gets each outcome through a success or error callback.
 */
package com.ralvevex.app13478.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.PageEmailModel

interface AddonContract {
    
    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
    
    /**
     * The view also serves as the swipe-to-refresh listener and as a drawer-option handler; error
     * callbacks get a nullable id and message.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }
}
