/*
 * Substance payment panel. The confirm button gets a background built from the brand gradient, and
 * newInstance fills the base's price and deposit arguments.
 */
package com.ralvevex.app13478.fragment.booking.confirm.paymentpanel

import com.ralvevex.app13478.util.stylefactory.substanceButtonBg

class SubstancePaymentPanelFragment : BasePaymentPanelFragment() {

    override fun initConfirmButton() {
        confirmBtn.background = substanceButtonBg(confirmBtn.resources, menuController.brandGradient)
    }

    companion object {
        fun newInstance(totalPrice: Double, deposit: Double) = SubstancePaymentPanelFragment().apply {
            arguments = getArgumentsBundle(totalPrice, deposit)
        }
    }
}
