/*
 * Drives the booking confirmation screen. View clicks store the payment type and provider, and
 * confirmation turns the calendar item's services, staffs and times into one request that the
 * booking repository sends, reporting back through the view's success and error callbacks. Cash
 * confirms at once, while credit card first needs a provider and shows a panel with the total and
 * deposit, whose own confirm sends the request. A successful coupon replaces calendarItem with a
 * copy whose matching services carry discounts, and later price strings read that item.
 * completeBooking either starts web payment or finishes the booking.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.app.Activity

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.model.booking.AppointmentType
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13478.model.booking.payment.BookingPaymentInfo
import com.ralvevex.app13478.model.booking.payment.PaymentType
import com.ralvevex.app13478.model.booking.requestmodel.BookingConfirmModel
import com.ralvevex.app13478.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.extension.currentCurrency

import timber.log.Timber

internal class BookingConfirmPresenter(
    private val view: BookingConfirmContract.View,
    private val menuController: MenuController,
    private var calendarItem: CalendarItem,
    private val selectedStaffId: Int
) : BookingConfirmContract.Presenter() {

    /**
     * Set only by the cash and card clicks, but read by onConfirmButtonClicked and confirmBooking,
     * so one of those clicks must come first or the lateinit access throws.
     */
    private lateinit var paymentType: PaymentType
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * A negative value means no provider is chosen. The card path refuses to continue with it,
     * while cash sends -1 in the payment info as it stands.
     */
    private var paymentProvider = -1

    companion object {
        private const val DEFAULT_PRICE_VALUE = 0.0
        /**
         * Matches the selectedStaffId value passed when the user picked no staff member.
         */
        private const val NO_SELECTED_STAFF_ID = -1
    }

    override fun onCashButtonClicked() {
        paymentType = PaymentType.CASH
    }

    override fun onCreditCardButtonClicked() {
        paymentType = PaymentType.CREDIT_CARD
    }

    override fun onPaymentTypeClicked(paymentProvider: Int) {
        this.paymentProvider = paymentProvider
    }

    override fun onConfirmButtonClicked(comment: String, couponCode: String) {
        when (paymentType) {
            PaymentType.CASH -> {
                view.showConfirmButtonProgress()
                // An empty coupon is sent as null, and cash always sends isFull as true.
                confirmBooking(comment, if (couponCode.isEmpty()) null else couponCode, true)
            }
            PaymentType.CREDIT_CARD -> {
                if (paymentProvider < 0) {
                    view.showPaymentProviderError()
                    return
                }

                // Both amounts are summed in the current currency, so the panel can offer full or
                // deposit payment. Its choice comes back as isFull in onPanelConfirmButtonClicked.
                val totalAmount = calculateTotalPrice()
                val depositAmount = calculateDeposit()
                view.showPaymentPanel(totalAmount, depositAmount)
            }
        }
    }

    override fun onPanelConfirmButtonClicked(comment: String, coupon: String, isFull: Boolean) {
        view.showConfirmButtonProgress()
        confirmBooking(comment, if (coupon.isEmpty()) null else coupon, isFull)
    }

    private fun confirmBooking(comment: String, coupon: String?, isFull: Boolean) {
        Timber.d("confirmBooking")
        // Only the first service decides the appointment type, and first() throws if the service
        // list is empty.
        val appointmentType = when (calendarItem.services.first().isGroupAppointment) {
            true -> AppointmentType.Group
            else -> AppointmentType.Individual
        }
        val currency = menuController.currency
        val paymentInfo = BookingPaymentInfo(paymentType, currency.id, isFull, paymentProvider)
        // Services, staffs and times are paired by index, so staffs and times need at least as
        // many entries as services. For example, with selectedStaffId -1 and exactly one staff,
        // every model gets a null staff id. With a selected staff or several staffs, service i
        // gets staffs[i].id.
        val confirmModels = calendarItem.services.mapIndexed { index, bookingService ->
            // No staff id is sent when none was selected and only one staff is available
            val staffId = if (selectedStaffId == NO_SELECTED_STAFF_ID && calendarItem.staffs.size == 1) {
                null
            } else {
                calendarItem.staffs[index].id
            }
            BookingConfirmModel(bookingService.id, staffId, calendarItem.times[index])
        }

        val requestModel = BookingConfirmRequestModel(appointmentType, comment, coupon, paymentInfo, confirmModels)
        // The view's method references receive the outcome, and the presenter keeps no state from
        // the response.
        bookingRepository.confirmBooking(
            requestModel,
            coroutineContext,
            view::onRequestBookingConfirmSuccess,
            view::onRequestBookingConfirmError
        )
    }

    override fun applyBookingCoupon(couponText: String) {
        val serviceIds = calendarItem.services.map { it.id }
        bookingRepository.applyBookingCoupon(
            couponText,
            serviceIds,
            coroutineContext,
            {
                // The view gets the coupon first, then findDiscountedServices pushes the
                // discounted services.
                view.onRequestApplyCouponSuccess(it)
                findDiscountedServices(it)
            },
            view::onRequestApplyCouponError
        )
    }

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Every listed provider type opens redirectUrl in web payment, and the !! requires it to
        // be non-null here.
        when (response.paymentProviderType) {
            PaymentProviderType.LIQ_PAY,
            PaymentProviderType.PAY_PAL,
            PaymentProviderType.VISA,
            PaymentProviderType.NONE,
            PaymentProviderType.CREDIT_GUARD -> menuController.navigationController.goWebPayment(response.redirectUrl!!, false)
        }
    }

    private fun calculateTotalPrice(): Double {
        val currentCurrencyId = currentCurrency(menuController).id
        // Sums each priced service's final price in the current currency, and services with no
        // price in that currency add 0.0. For example, final prices 20.0 and 30.0 give 50.0.
        return calendarItem.services.filter { it.prices.isNotEmpty() }.sumByDouble { calculateFinalPrices(it).firstOrNull { it.currencyId == currentCurrencyId }?.value ?: DEFAULT_PRICE_VALUE }
    }

    private fun calculateDeposit(): Double {
        val currentCurrencyId = currentCurrency(menuController).id
        // Uses the raw deposit list rather than calculateFinalPrices, and a service with no
        // deposit in the current currency adds 0.0.
        return calendarItem.services.filter { it.deposits.isNotEmpty() }.sumByDouble { it.deposits.firstOrNull { it.currencyId == currentCurrencyId }?.value ?: DEFAULT_PRICE_VALUE }
    }


    private fun findDiscountedServices(couponModel: CouponModel) {
        val updatedServices = calendarItem.services.map { tryApplyServiceDiscount(it, couponModel) }
        // tryApplyServiceDiscount changes the existing BookingService objects in place, and the
        // copy makes later totals and confirmations read the updated list.
        calendarItem = calendarItem.copy(services = updatedServices)
        view.updateServices(calendarItem)
    }

    private fun tryApplyServiceDiscount(bookingService: BookingService, couponModel: CouponModel): BookingService {
        if (couponModel.applicantIds.contains(bookingService.id)) {
            // A null percent means the coupon gives fixed per-currency amounts instead.
            bookingService.couponDiscounts = when (couponModel.percentDiscountAmount) {
                null -> calculateDiscountByPriceValue(bookingService, couponModel)
                else -> calculateDiscountByPercent(bookingService, couponModel)
            }
        }
        return bookingService
    }

    private fun calculateDiscountByPercent(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        return bookingService.prices.map { price ->
            val percentAmount = couponModel.percentDiscountAmount?.toInt() ?: 0
            // The percent is converted with toInt before use. For example, a price of 40.0 with 25
            // gives 40.0 / 100 * 25 = 10.0 off in that currency.
            Discount(price.currencyId, price.value / 100 * percentAmount)
        }
    }

    private fun calculateDiscountByPriceValue(bookingService: BookingService, couponModel: CouponModel): List<Discount> {
        // Each price needs a coupon discount in the same currency, or first throws
        // NoSuchElementException.
        return bookingService.prices.map { price -> Discount(price.currencyId, couponModel.discounts.first { price.currencyId == it.currencyId }.value) }
    }

    override fun getBlueberryTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        // Service durations are summed in minutes, and the activity helper formats them before the
        // text joins them to the price as "duration / price".
        val durationMinutes = calendarItem.services.sumBy { it.duration }
        val duration = menuController.activity.getBookingServiceDuration(durationMinutes)
        return "$duration / ${formatPrice(currentCurrency(menuController), totalPrice)}"
    }

    override fun getSubstanceTotalPrice(): String {
        val totalPrice = calculateTotalPrice()
        return formatPrice(currentCurrency(menuController), totalPrice)
    }

    override fun completeBooking(purchaseResponse: PurchaseResponse?) {
        // A response with a redirect URL or parameters goes to payment. A null or empty response
        // ends the booking directly.
        if (purchaseResponse != null && (!purchaseResponse.redirectUrl.isNullOrEmpty() || !purchaseResponse.parameters.isNullOrEmpty())) {
            runPayment(menuController.activity, menuController, purchaseResponse)
            return
        }

        PaymentCompletionHelper.onBookingCompleted(menuController)
    }

}
