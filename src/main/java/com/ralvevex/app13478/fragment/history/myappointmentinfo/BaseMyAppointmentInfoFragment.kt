/*
 * Shows the details of one appointment in a fragment whose layout, toolbar setup, divider drawable
 * and deposit and discount texts come from subclasses. onViewCreated reads the appointment id from
 * the arguments, sets up the toolbar, both lists and the decline button, then builds the presenter
 * and asks it for the appointment. The presenter answers through onAppointmentReceived or
 * showErrorToast; both switch the view flipper to its content child. initContent stores the
 * appointment that the decline flow later reads. Declining goes through a confirmation dialog, the
 * presenter and the calendar helper before the screen is closed.
 */
package com.ralvevex.app13478.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.history.appointment.AppointmentService
import com.ralvevex.app13478.model.history.appointment.AppointmentStaff
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13478.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app13478.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.CalendarHelper
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.msToHours
import com.ralvevex.app13478.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.showInfoToast
import com.ralvevex.app13478.util.extension.android.showSuccessToast
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        val TAG: String = BaseMyAppointmentInfoFragment::class.java.simpleName
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"
        /**
         * Index of the flipper child holding the content. The flipper starts on child 0 and moves
         * to this one only when an appointment or an error arrives.
         */
        private const val CONTENT_CHILD = 1

        /**
         * Callers set this bundle as the fragment's arguments. onViewCreated reads the id back
         * under the same key.
         */
        fun getArgumentsBundle(appointmentId: Int) = Bundle().apply {
            putInt(APPOINTMENT_ID_EXTRA, appointmentId)
        }
    }

    abstract fun getLayoutId(): Int

    /**
     * Built in onViewCreated rather than injected, so a new presenter is made each time the view
     * is recreated.
     */
    override lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    /**
     * Set only in initContent. The decline button's click handler and the confirmation dialog both
     * read it.
     */
    protected lateinit var appointment: AppointmentModel
    protected lateinit var menuController: MenuController

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private lateinit var calendarHelper: CalendarHelper

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val appointmentIdTv: TextView by view(R.id.appointment_id)
    private val appointmentDateTv: TextView by view(R.id.appointment_date)
    private val depositAmountTv: TextView by view(R.id.deposit_amount)
    private val discountAmountTv: TextView by view(R.id.discount_amount)
    private val declineBookingBtn: Button by view(R.id.decline_booking_button)
    protected val toolbar: androidx.appcompat.widget.Toolbar by view(R.id.base_toolbar)
    private val serviceRv: androidx.recyclerview.widget.RecyclerView by view(R.id.service_recycler)
    private val staffRv: androidx.recyclerview.widget.RecyclerView by view(R.id.staff_recycler)

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController. Otherwise this cast throws
        // ClassCastException on attach.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The !! throws if no arguments were set. If the bundle lacks the key, getInt yields 0.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)
        // The helper receives this fragment, so the permission results forwarded in
        // onRequestPermissionsResult can reach it.
        calendarHelper = CalendarHelper(this)

        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created after the views and adapters are ready, so its callbacks can
        // fill them straight away.
        presenter =
            BaseMyAppointmentInfoPresenter(
                this,
                menuController
            )
        presenter.requestAppointmentInfo(appointmentId)
    }

    protected abstract fun initToolbar()

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        with(serviceRv) {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            val decorator =
                LineDividerItemDecorator(ContextCompat.getDrawable(context, getDrawableDividerId())!!)
            addItemDecoration(decorator)
            recyclerAdapterService = MyBookingServiceAdapter(menuController)
            adapter = recyclerAdapterService
        }
        with(staffRv) {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            val decorator =
                LineDividerItemDecorator(ContextCompat.getDrawable(context, getDrawableDividerId())!!)
            addItemDecoration(decorator)
            recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
            adapter = recyclerAdapterStaff
        }
    }

    protected abstract fun getDrawableDividerId(): Int

    private fun initDeclineButton() {
        val template = menuController.mainTemplate
        template.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // When cancelling is not allowed, the toast reports the cancellation window taken from
            // the app settings instead of opening the dialog.
            if (appointment.isAbleToCancel()) {
                showWouldLikeToDeclineDialog()
            } else {
                showCantDeclineToast()
            }
        }
    }

    protected open fun initContent(response: AppointmentModel) {
        // Stored first, so the decline click handler and the decline callbacks have an appointment
        // to work with.
        appointment = response
        with(response) {
            appointmentIdTv.text = getString(R.string.ORDER_ID_WITH_NUMBER, bookingId.toString())
            appointmentDateTv.text =
                getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(bookingDate))
            initRecyclerServices(appointmentServices)
            initRecyclerStaff(appointmentStaffs)
            depositAmountTv.text = getDepositAmountText()
            discountAmountTv.text = getDiscountAmountText()
            // The decline button shows only for BOOKED appointments and stays hidden for every
            // other status.
            declineBookingBtn.visibleIf(status == AppointmentStatus.BOOKED)
        }
    }

    protected abstract fun getDepositAmountText(): String

    protected abstract fun getDiscountAmountText(): String

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) =
        recyclerAdapterService.setModelList(appointmentServices)

    /**
     * A null list and an empty list both hide the staff list without updating its adapter. Only a
     * non-empty list is shown and handed to the adapter.
     */
    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>?) =
        if (appointmentStaffs != null && appointmentStaffs.isNotEmpty()) {
            staffRv.visible()
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRv.gone()
        }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Switching to content on errors too keeps the screen from staying on the first flipper
        // child after a failed request.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")

        // The toast, the status change and the back navigation all run inside the callback given
        // to the calendar helper. They happen only if that helper calls it.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(this, R.string.APPOINTMENT_WAS_DECLINED)
            // This marks the stored appointment as cancelled, not the appointmentModel passed in.
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The dialog closes before the request is sent. The result returns through
                    // onAppointmentDeclined.
                    presenter.requestDeclineBooking(appointment)
                }.show()
    }

    private fun showCantDeclineToast() {
        val text = getString(
                R.string.CANT_DECLINE_BEFORE_TIME,
                msToHours(menuController.appConfigStorage.appSettings.bookingCancellationTimeMs))
        showInfoToast(this, text)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so the helper can go on with a calendar deletion that
        // onAppointmentDeclined started.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
