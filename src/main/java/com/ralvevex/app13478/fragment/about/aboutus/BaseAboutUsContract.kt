/*
 * Defines the contract between an about-us screen and its presenter. The presenter fetches app
 * details by id, and the view receives the result through either the success callback or the error
 * callback.
 */
package com.ralvevex.app13478.fragment.about.aboutus

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    /**
     * Any implementing view must also handle map readiness, app bar offset changes and the drawer
     * option interface.
     */
    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }

}
