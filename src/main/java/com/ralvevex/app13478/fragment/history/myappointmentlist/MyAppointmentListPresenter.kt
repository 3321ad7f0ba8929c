/*
 * Loads the user's appointments page by page and declines single bookings, passing repository
 * results back to the view. The paging cursor lastId is held between calls, so later pagination
 * requests continue from the end of the last non-empty page. Loading is hidden after a page
 * request succeeds or fails.
 */
package com.ralvevex.app13478.fragment.history.myappointmentlist

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import timber.log.Timber

class MyAppointmentListPresenter(
        private val view: MyAppointmentListContract.View,
        private val menuController: MenuController
) : MyAppointmentListContract.Presenter() {

    /**
     * Null asks the repository for the first page; otherwise it holds the bookingInfoId of the
     * last item loaded.
     */
    private var lastId: Int? = null

    override fun requestDeclineBooking(appointmentModel: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // On success the view gets the declined model back; a failure goes straight to
        // showErrorToast.
        menuController.bookingRepository.declineBooking(appointmentModel.referenceNumber, coroutineContext,
                { view.onAppointmentDeclined(appointmentModel) }, view::showErrorToast)
    }

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A fresh request starts from the first page, pagination continues after the last loaded item
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository.getMyAppointmentPaginationInfo(
            lastId,
            coroutineContext,
            {
                // An empty or null page keeps the old cursor; if a page ends with bookingInfoId
                // 57, the next pagination request passes 57.
                if (!it.data.isNullOrEmpty()) {
                    lastId = it.data.last().bookingInfoId
                }
                view.onAppointmentPaginationInfoRequestSuccess(it, isPagination)
                view.hideLoading()
            },
            {
                code, message ->
                view.showErrorToast(code, message!!)
                view.hideLoading()
            }
        )

    }
}
