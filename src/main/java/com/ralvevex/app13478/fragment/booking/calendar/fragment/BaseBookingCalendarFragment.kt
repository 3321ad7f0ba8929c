/*
 * Base fragment for a booking calendar screen. When its view is created, it reads the service
 * arguments, gets a presenter from the subclass, sets up the staff, date and time lists, and asks
 * the presenter for the current month and the calendar. The presenter answers through the
 * contract's View callbacks. A default or suggested calendar result switches the ViewFlipper to
 * the list child and starts date and free-time fetches; an error does the same switch and shows a
 * toast. Pull-to-refresh and staff taps request data again, and the next button passes the
 * presenter's selection to navigation. Subclasses supply the layout, presenter, adapters, time
 * list and toolbar title.
 */
package com.ralvevex.app13478.fragment.booking.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app13478.model.booking.single.FullCalendar
import com.ralvevex.app13478.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13478.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app13478.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.ExpandableTextView
import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName
        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"
        const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"
        /**
         * Index of the ViewFlipper child that shows the lists; both the success and the error
         * callbacks switch to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.calendar_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val staffRv by view<RecyclerView>(R.id.recycler_staff)
    protected val datesRv by view<RecyclerView>(R.id.recycler_date)
    protected val timesRv by view<RecyclerView>(R.id.recycler_time)
    protected val monthTv by view<TextView>(R.id.month)
    protected val nextBtn by view<Button>(R.id.next_button)
    protected val tvDescription by view<ExpandableTextView>(R.id.tvDescription)
    protected val tvDescriptionLabel by view<TextView>(R.id.tvLabelDescription)

    /**
     * Assigned in onViewCreated before any fetch. A contract callback or click that reads it
     * earlier would throw UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BookingCalendarContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var categoryName: String
    protected lateinit var dateLayoutManager: LinearLayoutManager

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Taken from the host activity in onAttach, so it already exists when onViewCreated reads
        // brandColor and when the next button navigates.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // This runs before the presenter is assigned, which works because the click lambda reads
        // presenter only when the button is clicked.
        initListeners()

        // The fragment needs an arguments bundle, and !! throws if there is none. A missing
        // service id reads as 0.
        val args = arguments!!
        val serviceId = args.getInt(EXTRA_SERVICE_ID)
        categoryName = args.getString(EXTRA_SERVICE_CATEGORY_NAME, "") ?: ""
        // A missing list becomes an empty list, so the base hook below shows the staff list.
        val additionalServiceIds = args.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)?.toList() ?: emptyList()

        // The presenter is created before the view hook runs, so it is already set when an
        // override of initViewsByAdditionalServiceIds executes.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        val description = args.getString(EXTRA_DESCRIPTION, "") ?: ""
        // An empty or missing description hides both the text and its label. Otherwise only the
        // text is set.
        if (description.isEmpty()) {
            tvDescription.visibility = View.GONE
            tvDescriptionLabel.visibility = View.GONE
        } else {
            tvDescription.text = description
        }

        presenter.fetchCurrentMonth()

        initStaffRecycler()

        initDatesRecycler()

        initTimesRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // The calendar is requested last, after the adapters exist, because the default success
        // callback writes into bookingStaffAdapter.
        presenter.requestCalendar()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultCatName = getString(R.string.CATEGORY)
        // Falls back to the CATEGORY string when the category name is empty. Because this is in
        // onResume, the title is set again each time the fragment resumes.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: defaultCatName)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and clears its drawing cache and animation, so a refresh that
        // is still running does not leave the indicator active while the fragment is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // The staff list is visible only when there are no additional services. For example, []
        // shows it and [5, 7] hides it.
        staffRv.visibleIf(additionalServiceIds.isEmpty())
    }

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))
        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Kept in a field rather than a local variable so subclasses can reach the date list's
        // layout manager.
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter
    abstract fun getDatesAdapter(): BaseBookingDateAdapter
    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    abstract fun initTimesRecycler()

    protected open fun initListeners() {
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            val selectedCalendarItem = presenter.getSelectedCalendarItem()
            if (selectedCalendarItem != null) {
                // Navigation goes ahead only when the presenter has a selected calendar item; the
                // staff id is passed along as the presenter reports it. Without a selection, the
                // SELECT_DATE error toast is shown instead.
                menuController.navigationController.goBookingConfirm(selectedCalendarItem, presenter.getSelectedStaffId())
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        // Only the default response fills the staff adapter, from appointment.staffs, before
        // fetching dates and default free times. The suggested path below skips staff and fetches
        // suggested free times.
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        // Like the success path, this stops refreshing and shows the list child before showing the
        // error toast; context!! throws if the fragment is detached.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }

    /**
     * On a staff tap, the tapped position is highlighted, the staff id is stored in the presenter,
     * and default free times are fetched again for that staff.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * Called from onResume with the category name or the default title.
     */
    abstract fun setToolbarTitle(title: String)
}
