/*
 * Shows a category's bookable services in a swipe-to-refresh list and sends a tap either straight
 * to the booking calendar or into a selection step where extras are picked. The host activity
 * supplies a MenuController when the fragment attaches. onViewCreated then builds the presenter
 * from the fragment arguments, lets the subclass create the adapter, and starts the first request.
 * The presenter answers through the success and error callbacks, which stop the refresh spinner
 * and flip to the list. Subclasses provide the layout, the adapter and how the toolbar title is
 * shown.
 */
package com.ralvevex.app13478.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment: BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the list inside the ViewFlipper; both response callbacks switch to it, whether
         * the request succeeded or failed.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var menuController: MenuController
    override lateinit var presenter: BookingServicesContract.Presenter
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter
    protected lateinit var categoryName: String

    @get:LayoutRes
    abstract val layoutRes: Int

    // Services without additional services go straight to the calendar; others are selected first
    protected open val onBookingServiceItemClick = { bookingService: BookingService, position: Int ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingCalendar(bookingService.id,
                                                                  bookingService.title,
                                                                  bookingService.description,
                                                                  ArrayList())
        } else if (presenter.serviceId != bookingService.id) {
            // Within this block, serviceId resolves to the presenter; the adapter and recycler
            // calls go to the fragment's fields. Extras picked for another service are dropped.
            presenter.apply {
                serviceId = bookingService.id
                clearAdditionalServices()
                recyclerAdapter.selectItem(position)
                recycler.smoothScrollToPosition(position)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onViewCreated and before any item click, since both read menuController
        // for colors and navigation.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter and categoryName are assigned only when arguments exist, as a subclass's
        // newInstance provides them; a missing category id becomes -1 and a missing name becomes
        // empty.
        arguments?.let {
            val categoryId = it.getInt(EXTRA_CATEGORY_ID, -1)
            categoryName = it.getString(EXTRA_CATEGORY_NAME, "") ?: ""
            presenter = BookingServicesPresenter(this, menuController, categoryId)
        }
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        // Created after the presenter because a subclass adapter may bind presenter members, and
        // before the request so the success callback has an adapter to fill.
        recyclerAdapter = recyclerAdapter()
        recycler.setAdapter(recyclerAdapter)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the refresh listener through BookingServicesContract.View, and
        // onRefresh repeats the same request.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defTitle = getString(R.string.SERVICES)
        // When the extension returns null, as it may for an empty name, the SERVICES string is
        // used instead.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: defTitle)
    }

    override fun isDrawerEnabled() = false

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a spinner that a pull left running while it still waits for its response.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        // Puts the placeholder into its text state; the recycler shows it as the empty view when
        // the list has no items.
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        // The adapter is left untouched, so services from an earlier response stay visible;
        // errorId and errorMsg reach the toast as given, and either may be null.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        context!!.showErrorToast(errorId, errorMsg)
    }

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    abstract fun setToolbarTitle(title: String)
}
