/*
 * Finishes a purchase or a booking by going home, trying the rate dialog and showing a success
 * toast. Only a purchase clears the cart, and it does so before navigating.
 */
package com.ralvevex.app13478.activity.menu

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast

object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }
    
    private fun goHomeWithMessage(menuController: MenuController, stringRes: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        showToast(menuController.activity, stringRes, ToastType.SUCCESS, 1)
    }

}
