/*
 * Pairs a view that receives an AppProfile and reports drawer state and request errors with a
 * presenter that requests the profile and may return no title.
 */
package com.ralvevex.app13478.fragment.profile.myprofile

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.fragment.profile.BaseProfileView
import com.ralvevex.app13478.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyProfile()
        abstract fun getTitle(): String?
    }
}
