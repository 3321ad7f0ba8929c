/*
 * Builds the booking confirmation screen in the Substance style on top of
 * BaseBookingConfirmFragment, supplying its layout, toolbar, brand-gradient button backgrounds and
 * payment panel. A caller creates it through newInstance, which packs the calendar item and staff
 * id into the arguments bundle. onViewCreated styles the toolbar. The overridden initViews,
 * fillViews and updateServices hooks each run the base version first and then restyle views or
 * overwrite the total price with the presenter's Substance total. The two select methods mirror
 * each other, so one payment button is filled and the other is outlined.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13478.view.coupon.SubstanceCouponView
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingConfirmFragment : BaseBookingConfirmFragment() {
    companion object {
        val TAG: String = SubstanceBookingConfirmFragment::class.java.simpleName

        /**
         * Stores both values in the fragment's arguments bundle so they survive recreation, and
         * whatever reads them must use these same two key strings.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
            return SubstanceBookingConfirmFragment().apply {
                val args = Bundle()
                args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
                arguments = args
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Hands the Substance toolbar layout, the inherited toolbar and menuController to the
        // shared helper, only after the base onViewCreated has run.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)

        val brandGradient = menuController.brandGradient
        confirmBtn.background = substanceButtonBg(resources, brandGradient)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradient)
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        // Replaces whatever total the base fillViews wrote with the presenter's Substance total,
        // so this line must stay after the super call.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * The selected button gets the filled gradient and white text, and the other gets only a
     * gradient stroke and dark text. selectCreditCardButton applies exactly the reverse.
     */
    override fun selectCashButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonStrokeBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(ContextCompat.getColor(creditCardBtn.context, R.color.text_dark_blue_grey))
        cashBtn.background = substanceButtonBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val brandGradient = menuController.brandGradient
        creditCardBtn.background = substanceButtonBg(creditCardBtn.resources, brandGradient)
        creditCardBtn.setTextColor(Color.WHITE)
        cashBtn.background = substanceButtonStrokeBg(cashBtn.resources, brandGradient)
        cashBtn.setTextColor(ContextCompat.getColor(cashBtn.context, R.color.text_dark_blue_grey))
    }

    override fun updateServices(calendarItem: CalendarItem) {
        super.updateServices(calendarItem)
        // Repeats the overwrite from fillViews, so the total stays the Substance figure after the
        // base updateServices has run.
        totalPriceTv.text = presenter.getSubstanceTotalPrice()
    }

    /**
     * This screen and the Violet screen both build the Substance payment panel from the given
     * total and deposit.
     */
    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}
