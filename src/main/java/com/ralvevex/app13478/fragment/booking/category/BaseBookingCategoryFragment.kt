/*
 * Shows a pull-to-refresh list of booking categories inside a fragment, leaving the layout and
 * toolbar title to subclasses. The host activity supplies a MenuController in onAttach.
 * onViewCreated builds a BookingCategoryPresenter from it, wires up the list, placeholder and
 * refresh layout, then asks for categories. The presenter reports back through
 * onRequestBookingCategoriesSuccess or onRequestBookingCategoriesError, and both stop the spinner
 * and flip to the list. Swiping down repeats the same request, and each onResume resets the
 * toolbar title.
 */
package com.ralvevex.app13478.fragment.booking.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.booking.BookingCategory
import com.ralvevex.app13478.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {
        /**
         * Position, not a view id, of the ViewFlipper child that holds the list; both result
         * callbacks switch displayedChild to it.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated, so it must not be used earlier; onResume depends on that order.
     */
    override lateinit var presenter: BookingCategoryContract.Presenter
    protected lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Set before any view exists, because onViewCreated reads menuController for the
        // presenter, colours and adapter.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = BookingCategoryPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.setLayoutManager(LinearLayoutManager(activity))
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.setAdapter(recyclerAdapter)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // Requested last, since the callbacks write to recyclerAdapter, a lateinit that is only
        // assigned a few lines above.
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // A missing or empty server title falls back to the CATEGORIES string resource.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES))
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not left running while the fragment is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Only categories with isVisible set reach the adapter; of three categories with one
        // hidden, two are shown.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The adapter is left unchanged, so any categories loaded before stay on screen under the
        // toast.
        context!!.showErrorToast(errorId, errorMsg)
    }

    abstract fun setToolbarTitle(title: String)
}
