/*
 * Shows the user's appointments in a paged list with pull-to-refresh, and lets the user decline
 * one after confirming. onViewCreated sets up the refresh layout, the recycler and the presenter,
 * then asks for the first, non-paginated page. Scrolling and refreshing both go through
 * getAppointmentsPaginationInfo, which sets isLoading; the success and error callbacks reset it,
 * so isNeedToLoadMore holds back overlapping requests. Decline requests arrive as
 * DeclineAppointmentEvent on the EventBus. The chosen appointment and its list position are kept
 * until the presenter reports onAppointmentDeclined, and then CalendarHelper's callback updates
 * the adapter row.
 */
package com.ralvevex.app13478.fragment.history.myappointmentlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.eventbus.TryAgainEvent
import com.ralvevex.app13478.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.adapter.history.MyAppointmentListAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.CalendarHelper
import com.ralvevex.app13478.util.msToHours
import com.ralvevex.app13478.util.showSnackbar
import com.ralvevex.app13478.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.showInfoToast
import com.ralvevex.app13478.util.extension.android.showSuccessToast
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    private val rootView: android.view.View by view(R.id.rootLayout)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipeRefreshLayout)

    private val card: CardView by view(R.id.card)

    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: MyAppointmentListAdapter
    override lateinit var presenter: MyAppointmentListContract.Presenter
    private lateinit var calendarHelper: CalendarHelper
    /**
     * Set only when the user confirms a decline, and cleared after the success path runs.
     * onAppointmentDeclined acts only while both this field and the position are non-null.
     */
    private var appointmentToDecline: AppointmentModel? = null
    private var appointmentToDeclinePosition: Int? = null
    /**
     * Copied from every successful response, so it reflects the most recent page received.
     */
    private var isLast: Boolean = false
    private var isLoading: Boolean = false

    companion object {
        fun newInstance(): MyAppointmentListFragment {
            return MyAppointmentListFragment()
        }
    }

    /**
     * Read from menuController, so it is only valid after onAttach has assigned that field.
     */
    override val layoutResId: Int
        get() = menuController.mainTemplate.getMyAppointmentsListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the hosting activity does not implement
        // MenuController.
        this.menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so decline events are handled only
        // while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        this.calendarHelper = CalendarHelper(this)
        // The presenter is created before the first request on the next line, because that call
        // goes through it.
        this.presenter = MyAppointmentListPresenter(this, menuController)
        presenter.requestMyAppointmentsPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // A refresh reuses the non-paginated path, so the first page is requested again.
            getAppointmentsPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        val dividerDrawable = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable!!))
        val linearLayoutManager = LinearLayoutManager(recycler.activity)
        recycler.layoutManager = linearLayoutManager
        this.recyclerAdapter = MyAppointmentListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The fragment is handed to the scroll listener, and it supplies isNeedToLoadMore and
        // loadMoreItems below.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // For example, with isLast false and isLoading true this returns false, so no further page
        // is asked for while one is still pending.
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getAppointmentsPaginationInfo(true)
    }

    private fun getAppointmentsPaginationInfo(isPagination: Boolean) {
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
        this.isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) {
        Timber.d("onDeclineAppointmentReceived")
        val appointment = event.appointment
        // The appointment decides whether it can still be cancelled: if so, the user gets a
        // confirmation dialog, otherwise an info toast.
        if (appointment.isAbleToCancel()) {
            showWouldLikeToDeclineDialog(appointment, event.position)
        } else {
            showCantDeclineToast()
        }
    }

    private fun showWouldLikeToDeclineDialog(appointment: AppointmentModel, positionInList: Int) {
        Timber.d("showWouldLikeToDeclineDialog")
        // context!! requires the fragment to be attached when the event is handled.
        ConfirmationDialogBuilder(context!!, menuController)
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // The appointment and position are stored only on the positive button, so
                    // choosing cancel leaves any earlier state untouched.
                    this.appointmentToDecline = appointment
                    this.appointmentToDeclinePosition = positionInList
                    presenter.requestDeclineBooking(appointment)
                }.show()
    }

    private fun showCantDeclineToast() {
        Timber.d("showCantDeclineToast")
        // The message is formatted with the app-wide cancellation window, converted from
        // milliseconds by msToHours.
        showInfoToast(getString(R.string.CANT_DECLINE_BEFORE_TIME, menuController.appConfigStorage.appSettings
                .bookingCancellationTimeMs.msToHours()))
    }

    override fun onAppointmentDeclined(appointment: AppointmentModel) {
        // The success toast and the row update run only inside CalendarHelper's callback, after
        // its permission-and-delete step.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointment, {
            if (this@MyAppointmentListFragment.appointmentToDecline != null
                    && appointmentToDeclinePosition != null) {
                showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
                // This index is the one captured when the event arrived, not one found again in
                // the adapter.
                recyclerAdapter.declineAppointment(appointmentToDeclinePosition!!)
                this@MyAppointmentListFragment.appointmentToDecline = null
                this@MyAppointmentListFragment.appointmentToDeclinePosition = null
            }
        })
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset on every failure, so a failed page load from scrolling does not block
        // more paging.
        this.isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The retry action posts a TryAgainEvent instead of calling the presenter directly.
        showSnackbar(rootView, errorId, errorMsg, { EventBus.getDefault().post(TryAgainEvent()) })
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>,
                                                           isPagination: Boolean) {
        Timber.d("onAppointmentListReceived")
        refreshLayout.isRefreshing = false
        this.isLoading = false
        // isLast is stored even when the page is empty, so an empty last page still stops further
        // paging.
        this.isLast = response.isLast
        val appointmentList = response.data
        // An empty or missing page hides the card unless paginating, and the adapter is left
        // unchanged.
        if (appointmentList == null || appointmentList.isEmpty()) {
            // For example, an empty refresh hides the card, while an empty third page keeps the
            // card and the rows already shown.
            if (!isPagination) card.gone()
            return
        }
        card.visible()
        // isPagination is passed through so the adapter can tell a follow-up page from a fresh
        // load.
        recyclerAdapter.updateAppointments(appointmentList, isPagination)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded so CalendarHelper can handle the outcome of the calendar
        // permission it requested.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
