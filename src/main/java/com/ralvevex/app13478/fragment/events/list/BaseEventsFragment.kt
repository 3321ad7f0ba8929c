/*
 * Shows a paged list of events. When its view is created, the fragment builds an EventsPresenter,
 * sets up the recycler with a pagination scroll listener and the swipe-refresh layout, then asks
 * the presenter for the first page. The presenter answers through the EventsContract.View
 * callbacks, which stop the loading indicators, switch the ViewFlipper to the list and then
 * replace or extend the adapter's events. Subclasses supply the layout, the toolbar title handling
 * and the concrete adapter. menuController comes from onAttach, which runs before onViewCreated;
 * the presenter, the placeholder colour and the refresh colours all read it.
 */
package com.ralvevex.app13478.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.event.EventsResponseModel
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.listener.PaginationScrollListener
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    companion object {
        /**
         * Index of the ViewFlipper child that holds the list. Successful loads and errors both
         * switch to it, so the layout must put the list at index 1.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1

        val TAG: String = BaseEventsFragment::class.java.simpleName

    }

    /**
     * The host activity seen as a MenuController. It supplies the brand colour and the navigation
     * controller used for event details and the calendar.
     */
    protected lateinit var menuController : MenuController

    /**
     * A new presenter is created in every onViewCreated, so a recreated view never reuses the
     * previous one.
     */
    override lateinit var presenter: EventsContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.events_view_flipper)

    protected val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    protected val recyclerView: RecyclerViewWithEmptyPlaceholder by view(R.id.events_recycler_view)

    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected val paginationProgress: ProgressBar by view(R.id.pagination_progress)

    /**
     * Assigned only in initRecycler. Any View callback that arrives before onViewCreated would
     * read an uninitialised lateinit.
     */
    protected lateinit var eventsAdapter: BaseEventAdapter

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved here so that onViewCreated can pass it to the presenter and read its colour.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter must exist before initRecycler, because the scroll listener binds
        // presenter::shouldLoadMore and presenter::loadMoreEvents to this instance. loadEvents
        // runs last so the adapter is ready when results arrive.
        presenter = EventsPresenter(this@BaseEventsFragment, menuController)
        placeholder.color = menuController.brandColor
        initRecycler()
        initRefreshLayout()
        presenter.loadEvents()
    }

    public override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Recomputed on every resume: the server title is used when it is neither null nor empty,
        // otherwise the EVENTS string.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh spinner while the screen is hidden, then lets the presenter react to
        // the pause.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_calendar -> {
                menuController.navigationController.goEventsCalendar()
                true
            }

            else -> false
        }
    }

    // region EventsContract.View

    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        swipeRefreshLayout.isRefreshing = false
        paginationProgress.gone()
        // Both the first load and a pull-to-refresh end here. setEvents replaces the whole list,
        // whereas pagination goes through addEvents.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        eventsAdapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        // Only appends the next page. The refresh state, the flipper and the placeholder are left
        // as they are.
        eventsAdapter.addEvents(eventsResponseModel.data)
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        // The non-null assertion throws if the error arrives after the fragment has lost its
        // context.
        context!!.showErrorToast(errorId, errorMsg)

        paginationProgress.gone()
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID

        placeholder.showText()

        // Existing items are kept. The adapter is only told to redraw them, so a failed refresh
        // leaves the previous list on screen.
        eventsAdapter.notifyDataSetChanged()
    }

    // endregion

    // region SwipeRefreshLayout.OnRefreshListener

    override fun onRefresh() {
        // Pull-to-refresh reloads through the same presenter call as the first load, ending in
        // onGetEventsSuccess or onRequestError.
        presenter.loadEvents()
    }

    // endregion

    // region BaseEventAdapter.OnEventItemClickListener

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick")
        menuController.navigationController.goEventDetails(event.id)
    }

    // endregion

    // region BaseEventAdapter.OnEventShareItemClickListener

    override fun onEventShareItemClick(event: Event) {
        // Passes the fragment along with the event to the presenter.
        presenter.shareEvent(this@BaseEventsFragment, event)
    }

    // endregion

    // region BaseEventAdapter.OnEventAttendItemClickListener

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        // The adapter supplies the event id and the subscribe flag, and the presenter handles the
        // request.
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    // endregion

    // region BaseEventAdapter.OnEventLocationClickListener

    override fun onEventLocationClick(event: Event) {
        // Uses the non-null assertion on context, as onRequestError does.
        MapActivity.showLocation(context!!, event.location)
    }

    // endregion

    override fun updateEvent(eventId: Long) {
        // Redraws a single event: finding it by id is left to the adapter.
        eventsAdapter.updateEvent(eventId)
    }

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the refresh listener, so a pull calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    protected open fun initRecycler() {
        // Near the bottom of the list, the listener shows paginationProgress and asks
        // shouldLoadMore. If that allows it, the listener calls loadMoreEvents, whose page arrives
        // through onLoadMoreEventsSuccess.
        val listener = PaginationScrollListener.Builder()
            .setBottomLoader(paginationProgress)
            .setBottomChecker(presenter::shouldLoadMore)
            .setBottomAction(presenter::loadMoreEvents)
            .build()
        recyclerView.apply {
            setHasFixedSize(true)
            // The placeholder acts as the recycler's empty view. Its text is set by showText after
            // each load or error.
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(context)
            // The fragment is passed four times, once for each listener interface the adapter
            // needs.
            eventsAdapter = getRecyclerAdapter(
                menuController, this@BaseEventsFragment, this@BaseEventsFragment,
                this@BaseEventsFragment, this@BaseEventsFragment
            )
            adapter = eventsAdapter
            addOnScrollListener(listener)
        }
    }

    /**
     * Each subclass supplies its own adapter. It is called once per view creation, from
     * initRecycler.
     */
    abstract fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BaseEventAdapter
}
