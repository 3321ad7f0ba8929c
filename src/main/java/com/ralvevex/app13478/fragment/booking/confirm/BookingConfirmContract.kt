/*
 * Defines the contract between the booking-confirmation screen and its presenter. The view
 * forwards taps to the presenter: confirm, cash, credit card, payment provider, panel confirm and
 * coupon apply. The presenter answers through the view's success and error callbacks, service
 * updates, the payment panel and the progress display. The view also receives coupon-button and
 * panel-confirm clicks through the listener interfaces it extends.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.booking.BookingConfirmResponse
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.view.coupon.BaseCouponView

interface BookingConfirmContract {

    abstract class Presenter : BasePresenter() {
        /**
         * Totals come back already formatted as display strings; the Blueberry fragment puts
         * getBlueberryTotalPrice into its label unchanged.
         */
        abstract fun getSubstanceTotalPrice(): String
        abstract fun getBlueberryTotalPrice(): String
        abstract fun onConfirmButtonClicked(comment: String, couponCode: String)
        abstract fun onCashButtonClicked()
        abstract fun onCreditCardButtonClicked()
        /**
         * isFull comes from the payment panel, which is built with both a total price and a
         * deposit.
         */
        abstract fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean)
        abstract fun onPaymentTypeClicked(paymentProvider: Int)
        /**
         * Takes a nullable response, so it can be called when there is no purchase result.
         */
        abstract fun completeBooking(purchaseResponse: PurchaseResponse?)
        abstract fun applyBookingCoupon(couponText: String)
        abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }

    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener,
            BasePaymentPanelFragment.OnConfirmButtonClickListener {

        fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse)
        /**
         * Both error fields are nullable, so an id, a message, both or neither may arrive.
         */
        fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?)
        fun onRequestApplyCouponSuccess(couponModel: CouponModel)
        fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?)
        fun updateServices(calendarItem: CalendarItem)
        /**
         * Takes raw amounts rather than formatted strings; the view turns them into a payment
         * panel instance.
         */
        fun showPaymentPanel(totalPrice: Double, deposit: Double)
        fun showConfirmButtonProgress()
        fun showPaymentProviderError()
    }
}
