/*
 * Builds the booking confirmation screen in the Violet style on top of BaseBookingConfirmFragment,
 * adding a status bar, a divider between payment methods, green-tinted payment buttons and a
 * discount section. onViewCreated styles the toolbar and status bar, then creates the discount
 * adapter that updateServices later fills. updateServices does not call the base version. It
 * reveals the discount container, copies the shown total into the subtotal, writes the presenter's
 * current total and lists only the discounted services. The total price view is shown only when
 * the app config lists currencies.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.SubstancePaymentPanelFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13478.recycler.adapter.booking.confirmdiscount.VioletBookingConfirmDiscountAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import timber.log.Timber

class VioletBookingConfirmFragment : BaseBookingConfirmFragment() {
    companion object {
        val TAG: String = VioletBookingConfirmFragment::class.java.simpleName

        /**
         * Uses the same argument keys as the Substance variant, and whatever reads the bundle
         * depends on these exact strings.
         */
        fun newInstance(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
            return VioletBookingConfirmFragment().apply {
                val args = Bundle()
                args.putParcelable("EXTRA_CALENDAR_ITEM", calendarItem)
                args.putInt("EXTRA_SELECTED_STAFF_ID", selectedStaffId)
                arguments = args
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_confirm_violet

    private val statusBar: View by view(R.id.status_bar)
    private val discountContainer: LinearLayout by view(R.id.container_discount)
    private val subtotalView: TextView by view(R.id.subtotal_price)
    private val recyclerDiscount: RecyclerView by view(R.id.recycler_discounts)
    private val totalView: TextView by view(R.id.total_price)

    /**
     * Assigned in initDiscountRecycler from onViewCreated, so calling updateServices before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var discountsAdapter: VioletBookingConfirmDiscountAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)

        initDiscountRecycler()
    }

    private fun initDiscountRecycler() {
        with(recyclerDiscount) {
            // Tells RecyclerView that adapter changes never alter its own bounds, so each setData
            // does not force the recycler itself to be laid out again.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            discountsAdapter = VioletBookingConfirmDiscountAdapter(menuController)
            adapter = discountsAdapter
        }
    }

    private fun showDiscountContainer() {
        // The container becomes visible when the animation starts and is then scaled to full size
        // on both axes. If it is already at scale 1, only the visibility change has any effect.
        discountContainer.animate()
            .withStartAction { discountContainer.visible() }
            .scaleX(1f)
            .scaleY(1f)
            .start()
    }

    override fun initViews(calendarItem: CalendarItem) {
        super.initViews(calendarItem)
        confirmBtn.background = violetDreamsButton(resources, menuController.brandColor)
    }

    override fun initPaymentRecycler() {
        super.initPaymentRecycler()
        // Both not-null assertions throw NullPointerException if the fragment has no context or
        // the drawable lookup returns null.
        paymentsRv.addItemDecoration(
            LineDividerItemDecorator(
                ContextCompat.getDrawable(context!!, R.drawable.recycler_payment_methods_divider_violet)!!
            )
        )
    }

    override fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        super.fillViews(calendarItem, selectedStaffId)
        val currencies = menuController.appConfigStorage.availableCurrencies
        // The view is hidden when the available currencies are null or empty alike, and shown
        // otherwise.
        totalPriceTv.visibleIf(!currencies.isEmptyOrNullCollection())
        // Checks the fragment's visibility, not the text view's
        if (isVisible) {
            totalPriceTv.text = presenter.getSubstanceTotalPrice()
        }
    }

    override fun selectCashButton() {
        // The selected button gets the tint in its first two colour slots and white in the last.
        // The other gets white and then the border colour twice. selectCreditCardButton swaps the
        // roles.
        val tintColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val borderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorizeButtonComponentsBg(creditCardBtn, Color.WHITE, borderColor, borderColor)
        colorizeButtonComponentsBg(cashBtn, tintColor, tintColor, Color.WHITE)
    }

    override fun selectCreditCardButton() {
        val tintColor = ContextCompat.getColor(context!!, R.color.violet_green)
        val borderColor = ContextCompat.getColor(context!!, R.color.violet_payment_method_border)
        colorizeButtonComponentsBg(creditCardBtn, tintColor, tintColor, Color.WHITE)
        colorizeButtonComponentsBg(cashBtn, Color.WHITE, borderColor, borderColor)
    }

    override fun updateServices(calendarItem: CalendarItem) {
        // Because super is never called, none of the base updateServices work runs on this screen,
        // including any base total update.
        showDiscountContainer()
        // Copies whatever text totalPriceTv holds right now, so the subtotal shows that earlier
        // figure while totalView gets the presenter's current one. totalPriceTv itself is left
        // unchanged here.
        subtotalView.text = totalPriceTv.text
        totalView.text = presenter.getSubstanceTotalPrice()
        // Only services whose isDiscounted is true reach the adapter. If none qualify, the list is
        // empty but the container stays visible.
        discountsAdapter.setData(calendarItem.services.filter { it.isDiscounted() })
    }

    override fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment {
        return SubstancePaymentPanelFragment.newInstance(totalPrice, deposit)
    }
}
