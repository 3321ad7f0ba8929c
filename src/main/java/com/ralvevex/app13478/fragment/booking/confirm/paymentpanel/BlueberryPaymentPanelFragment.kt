/*
 * Blueberry payment panel. The confirm button is tinted with the brand colour through
 * colorizeButtons, and newInstance fills the base's price and deposit arguments.
 */
package com.ralvevex.app13478.fragment.booking.confirm.paymentpanel

import com.ralvevex.app13478.util.colorizeButtons

class BlueberryPaymentPanelFragment : BasePaymentPanelFragment() {

    override fun initConfirmButton() {
        colorizeButtons(menuController.brandColor, confirmBtn)
    }

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double) = BlueberryPaymentPanelFragment().apply {
            arguments = getArgumentsBundle(totalPrice, deposit)
        }
    }
}
