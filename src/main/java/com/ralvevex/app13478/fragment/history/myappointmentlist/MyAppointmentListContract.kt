/*
 * The contract pairs a paged appointment-list view with its presenter. The view asks the presenter
 * for a page or to decline a booking, and the presenter answers through the view's success,
 * declined or error callbacks.
 */
package com.ralvevex.app13478.fragment.history.myappointmentlist

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel

interface MyAppointmentListContract {
    interface View : BasePaginationListView {
        /**
         * isPagination is passed back as the request sent it, so the view can tell a follow-up
         * page from a fresh load.
         */
        fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        fun onAppointmentDeclined(appointment: AppointmentModel)

        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineBooking(appointmentModel: AppointmentModel)
    }
}
