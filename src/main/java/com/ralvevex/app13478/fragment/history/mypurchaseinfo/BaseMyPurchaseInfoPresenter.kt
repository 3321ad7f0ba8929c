/*
 * Loads one purchase by id through the account repository, handing the result to the view's
 * onPurchaseReceived and any error to its showErrorToast.
 */
package com.ralvevex.app13478.fragment.history.mypurchaseinfo

import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
    private val view: BaseMyPurchaseInfoContract.View,
    private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // Both callbacks are bound to the view passed to the constructor.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                view::onPurchaseReceived,
                view::showErrorToast)
    }
}
