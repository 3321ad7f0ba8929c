/*
 * Specializes the shared booking-confirmation screen with Blueberry styling. It supplies its own
 * layout and tints the confirm button, the total-time icon and the coupon apply button. It also
 * swaps filled and bordered backgrounds between the cash and credit-card buttons. After the base
 * class fills or updates services, it refreshes a total price label from the presenter, shown only
 * when the app config lists currencies. It also builds its own payment panel and packs the
 * calendar item and staff id into the fragment arguments.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BlueberryPaymentPanelFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.view.coupon.BlueberryCouponView

import timber.log.Timber

class BlueberryBookingConfirmFragment : BaseBookingConfirmFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The status bar view is looked up in this fragment's own layout, so the layout from
        // getLayoutRes must contain R.id.statusBar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_confirm_blueberry
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, confirmBtn)

        requireView().findViewById<ImageView>(R.id.ivTotalTimePriceIcon).run {
            val drawable = this.drawable
            // context!! throws if the fragment is detached; the icon takes the fixed dark
            // blue-grey text color rather than the brand color.
            val allServicesTextColor = ContextCompat.getColor(this@BlueberryBookingConfirmFragment.context!!, R.color.text_dark_blue_grey)
            drawable.colorizeDrawable(allServicesTextColor)
        }
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)

        // Refreshes the total after the base fill, so the label reflects the services just filled
        // in.
        updateTotalPriceView()
    }

    /**
     * Cash gets the brand fill and white text, while credit card drops to a brand-colored bordered
     * background with dark text; selectCreditCardButton mirrors this, so whichever of the two ran
     * last looks selected.
     */
    override fun selectCashButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, cashBtn)
        cashBtn.setTextColor(Color.WHITE)

        creditCardBtn.background = creditCardBtn.resources.blueberryBorderedButtonBg(brandColor)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun selectCreditCardButton() {
        val brandColor = menuController.brandColor
        colorizeButtons(brandColor, creditCardBtn)
        creditCardBtn.setTextColor(Color.WHITE)

        cashBtn.background = cashBtn.resources.blueberryBorderedButtonBg(brandColor)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context!!, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)

        // Same refresh as in fillViews, so the total also follows later service changes.
        updateTotalPriceView()
    }

    /**
     * The label is hidden when availableCurrencies is null or empty, and its text comes from the
     * presenter's formatted Blueberry total only when isVisible holds.
     */
    private fun updateTotalPriceView() {
        totalPriceTv.run {
            visibleIf(!menuController.appConfigStorage.availableCurrencies.isEmptyOrNullCollection())

            if (isVisible) {
                text = presenter.getBlueberryTotalPrice()
            }
        }
    }

    /**
     * Supplies the Blueberry payment panel for the given total and deposit amounts.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return BlueberryPaymentPanelFragment.newInstance(totalPrice, deposit)
    }

    companion object {
        val TAG: String = BlueberryBookingConfirmFragment::class.java.simpleName

        /**
         * Stores the calendar item as a Parcelable and the staff id as an Int under fixed string
         * keys; any reader of these arguments must use the same keys.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
            return BlueberryBookingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                    putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
                }
            }
        }
    }
}
