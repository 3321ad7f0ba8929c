/*
 * Declares the contract for one purchase's detail screen: the presenter fetches a purchase by its
 * id, and the view receives either the purchase model or an error.
 */
package com.ralvevex.app13478.fragment.history.mypurchaseinfo

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View: OnDrawerOptionEnabled {

        fun onPurchaseReceived(model: PurchaseModel)
        /**
         * Either argument may be null; the fragment implementation passes both unchanged to the
         * toast helper.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)

    }

}
