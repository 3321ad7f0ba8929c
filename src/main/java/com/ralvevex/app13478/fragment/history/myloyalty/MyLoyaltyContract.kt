/*
 * Pairs a view that receives the loyalty list with a presenter base class that must supply the
 * request that loads it.
 */
package com.ralvevex.app13478.fragment.history.myloyalty

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }
}
