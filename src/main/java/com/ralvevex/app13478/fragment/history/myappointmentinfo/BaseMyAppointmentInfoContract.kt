/*
 * Contract for one appointment's detail screen: the presenter loads an appointment by id or
 * declines a booking, and the view receives the loaded or declined AppointmentModel, or an error.
 */
package com.ralvevex.app13478.fragment.history.myappointmentinfo

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel

interface BaseMyAppointmentInfoContract {

    interface View: OnDrawerOptionEnabled {

        fun onAppointmentReceived(response: AppointmentModel)

        fun onAppointmentDeclined(appointmentModel: AppointmentModel)

        /**
         * Both values are nullable, so implementations must handle either one being absent.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestAppointmentInfo(appointmentId: Int)

        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)

    }

}
