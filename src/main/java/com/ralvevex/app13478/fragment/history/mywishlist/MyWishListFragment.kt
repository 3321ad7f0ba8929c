/*
 * Shows the wish list as a paged, pull-to-refresh list and hands loading and deletion to
 * MyWishListPresenter, whose results come back through the View callbacks. isLoading and isLast
 * feed isNeedToLoadMore, so no further page is asked for while one is in flight or after the last
 * one has arrived. Deletion starts from a WishDeleteEvent on the EventBus, is confirmed in a
 * dialog, is sent to the presenter, and on success is announced with WishDeletedEvent. onAttach
 * must run before anything else, because the layout, colors, decoration and repositories all come
 * from the MenuController host.
 */
package com.ralvevex.app13478.fragment.history.mywishlist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.eventbus.TryAgainEvent
import com.ralvevex.app13478.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13478.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13478.util.showSnackbar
import com.ralvevex.app13478.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.showSuccessToast
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    private val root by view<FrameLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    protected val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    override lateinit var presenter: MyWishListContract.Presenter
    private lateinit var recyclerAdapter: MyWishListAdapter

    private var isLoading = false
    private var isLast = false

    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() = getWishesPaginationInfo(true)
    override val layoutResId: Int
        get() = menuController.mainTemplate.getMyWishListFragmentLayoutId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; otherwise this cast throws, and
        // layoutResId and the presenter have nothing to read from.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view and adapter exist.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()

        // Created after the recycler is set up, so success callbacks find recyclerAdapter
        // initialized; the first request starts from the beginning of the list.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener { // set to false when data is loaded
            refreshLayout.isRefreshing = true
            // Passing false makes the presenter drop its cursor and fetch the first page again.
            getWishesPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(recycler.activity)
        menuController.mainTemplate.getMyWishListItemDecoration(recycler.context)
            ?.let { recycler.addItemDecoration(it) }
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        // Cleared again in both onWishListPaginationInfoRequestSuccess and showErrorToast.
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Other screens learn about the removal through this event; the row is then dropped from
        // the adapter locally instead of the list being reloaded.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is reset on every failure, so a failed page load does not block further page
        // requests.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The retry action only posts TryAgainEvent; it does not re-request a page itself.
        showSnackbar(root, errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // An empty or null first page hides the list; an empty later page keeps the rows already
        // shown.
        isLast = response.isLast
        response.data?.takeIf { it.isNotEmpty() }?.let { data ->
            recycler.visible()
            recyclerAdapter.updateWishList(data, isPagination)
        } ?: run { if (!isPagination) recycler.gone() }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // context!! throws if the fragment is detached; cancelling only dismisses, and nothing
        // leaves the list until the presenter reports success through
        // onProductRemovedFromWishList.
        ConfirmationDialogBuilder(context!!, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
            .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
            .setPositiveButton(R.string.DELETE) { dialog ->
                dialog.dismiss()
                presenter.requestDeleteFromWishList(event.wish)
            }
            .show()
    }

    companion object {
        fun newInstance() = MyWishListFragment()
    }
}
