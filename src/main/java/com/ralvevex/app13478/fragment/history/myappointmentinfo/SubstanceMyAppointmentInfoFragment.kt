/*
 * Appointment detail screen whose deposit and discount texts are only the formatted amounts, with
 * no label around them. It supplies its own layout, its divider drawable, and a
 * SubstanceToolbarLayout that initSubstanceToolbar sets up together with the base toolbar. After
 * the base content is filled in, it splits the totals into a separate duration line and price
 * line.
 */
package com.ralvevex.app13478.fragment.history.myappointmentinfo

import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    /**
     * appointment is the base class property. formatPrice takes the currency first, then the
     * amount, the same order used for the total price below.
     */
    override fun getDepositAmountText(): String {
        return formatPrice(appointment.currency, appointment.deposit)
    }

    override fun getDiscountAmountText(): String {
        return formatPrice(appointment.currency, appointment.discount)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        // The duration is the only argument of this resource string. The price goes out
        // unlabelled, while the other variant puts both into a single line.
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_substance
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_appointment_info_substance
    }

    companion object {
        /**
         * Use this factory instead of the constructor, so the arguments bundle with the
         * appointment id is set on the new fragment before it is shown.
         */
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
