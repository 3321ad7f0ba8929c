/*
 * Appointment detail screen that fills in the hooks of BaseMyAppointmentInfoFragment: its layout,
 * its divider, a toolbar setup that also styles a status-bar view, and label texts for the deposit
 * and discount. After the base class fills in the content, it adds one combined line with the
 * duration and the formatted total price.
 */
package com.ralvevex.app13478.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

class BlueberryMyAppointmentInfoFragment: BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    /**
     * The formatted amount is placed inside a labelled string resource, while the Substance
     * variant shows the bare price.
     */
    override fun getDepositAmountText(): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))
    }

    override fun getDiscountAmountText(): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * The call to super comes first so the base content is in place before the total line is
     * written. The resource string takes the duration, then the formatted price.
     */
    override fun initContent(response: AppointmentModel) {
        super.initContent(response)
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY,
                response.duration, formatPrice(response.currency, response.price))
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_blueberry
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_appointment_info_blueberry
    }

    companion object {
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            // The bundle comes from the base class helper, which the other variant calls the same
            // way.
            fragment.arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            return fragment
        }
    }

}
