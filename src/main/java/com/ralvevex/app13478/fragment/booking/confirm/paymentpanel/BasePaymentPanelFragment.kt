/*
 * Builds the payment choice from two arguments, the total price and the deposit, written by
 * getArgumentsBundle in each subclass's newInstance. onViewCreated labels both options with the
 * formatted amounts and checks the full option. It then lets the subclass style the confirm
 * button. On click, the panel reports whether the full option is checked. Subclasses supply only
 * the button styling.
 */
package com.ralvevex.app13478.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.formatPrice
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

/**
 * Bottom sheet shown before a card payment of a booking: the user pays either the full price or
 * the deposit, and the confirm button reports the choice. The deposit choice is offered only when
 * there is a deposit to pay. The listener must be set before the panel is shown.
 */
abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }

    protected lateinit var menuController: MenuController
    /**
     * Set through setOnConfirmButtonClickListener. A click before it is set does nothing, because
     * the click handler checks isInitialized first.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener

    private val fullPaymentRb: RadioButton by view(R.id.full_payment_option)
    private val depositRb: RadioButton by view(R.id.deposit_option)
    protected val confirmBtn: Button by view(R.id.confirm_payment_button)

    /**
     * Styles the confirm button in the template's brand look.
     */
    protected abstract fun initConfirmButton()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Missing arguments give 0.0, which is also what Bundle.getDouble returns for an absent
        // key.
        val totalPrice = arguments?.getDouble(EXTRA_TOTAL_PRICE) ?: 0.0
        val deposit = arguments?.getDouble(EXTRA_DEPOSIT) ?: 0.0
        val currency = menuController.currency

        fullPaymentRb.text = getString(R.string.PAY_FULL_PRICE, formatPrice(currency, totalPrice))
        depositRb.text = getString(R.string.PAY_DEPOSIT, formatPrice(currency, deposit))
        // With a total of 100 and a deposit of 20, both options show. With a deposit of 0, or none
        // given, only the full option is visible.
        depositRb.visibleIf(deposit > 0)
        // The full option starts checked, so a user who changes nothing sends true to the
        // listener.
        fullPaymentRb.isChecked = true

        initConfirmButton()
        confirmBtn.setOnClickListener {
            if (::onConfirmButtonClickListener.isInitialized) onConfirmButtonClickListener.onConfirmButtonClicked(fullPaymentRb.isChecked)
        }
    }

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

    companion object {
        /**
         * Every subclass shares this tag, since it is built from the base class name.
         */
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName

        private const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        private const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"

        /**
         * The subclasses' newInstance methods fill their arguments through this, so both keys stay
         * private to the base.
         */
        internal fun getArgumentsBundle(totalPrice: Double, deposit: Double): Bundle = Bundle().apply {
            putDouble(EXTRA_TOTAL_PRICE, totalPrice)
            putDouble(EXTRA_DEPOSIT, deposit)
        }
    }
}
