/*
 * Fetches purchase pages and deletes purchases through repositories reached via MenuController,
 * and passes each outcome back to the view. It keeps the id of the last loaded purchase as a
 * cursor between calls. A fresh request clears that cursor, and a paginated request reuses it.
 */
package com.ralvevex.app13478.fragment.history.mypurchaselist

import com.ralvevex.app13478.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(private val view: MyPurchaseListContract.View,
        private val menuController: MenuController) : MyPurchaseListContract.Presenter() {

    // Id of the last loaded purchase, used as the cursor for the next page
    private var lastId: Int? = null

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // For example, after a page ending at id 57, a paginated call sends 57 while a refresh
        // sends null.
        lastId = if (isPagination) lastId else null

        menuController.myAccountRepository.getMyPurchaseProductsPaginationInfo(lastId, coroutineContext,
                { purchasesPaginResponse ->
                    val purchasePaginationInfoList = purchasesPaginResponse.data
                    if (purchasePaginationInfoList != null && purchasePaginationInfoList.isNotEmpty()) {
                        // A null or empty page leaves the cursor unchanged, so the next paginated
                        // call repeats it.
                        lastId = purchasePaginationInfoList.last().id
                    }
                    view.onPurchasesPaginationInfoRequestSuccess(purchasesPaginResponse, isPagination)
                    view.hideLoading()
                },
                { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg!!)
                    view.hideLoading()
                })
    }

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext,
                onSuccess = { view.onPurchaseDeleted(purchaseId) },
                onFailed = view::showErrorToast)
    }

}
