/*
 * Pairs a paged purchase-history view with its presenter. The presenter requests pages and
 * deletions and reports the results back through the view's callbacks, with isPagination passed
 * back to the view unchanged.
 */
package com.ralvevex.app13478.fragment.history.mypurchaselist

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>,
                isPagination: Boolean)
        /**
         * Receives the same id that was passed to requestDeletePurchase, once the delete succeeds.
         */
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }

}
