/*
 * Forwards the view's appointment requests to repositories reached through the menu controller,
 * passing its own coroutineContext. Each result goes back to the view: a decline calls
 * onAppointmentDeclined, a lookup calls onAppointmentReceived, and a failure calls showErrorToast.
 */
package com.ralvevex.app13478.fragment.history.myappointmentinfo

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel

import timber.log.Timber

class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                     private val menuController: MenuController) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking ${appointmentModel.referenceNumber}")
        // The success lambda passes the view the model it was given, not a value from the
        // repository, so the view removes exactly the appointment it asked to decline.
        menuController.bookingRepository.declineBooking(
                appointmentModel.referenceNumber,
                coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) },
                view::showErrorToast)
    }

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo" + appointmentId)
        menuController.myAccountRepository.getMyAppointmentInfo(
                appointmentId,
                coroutineContext,
                view::onAppointmentReceived,
                view::showErrorToast)
    }

}
