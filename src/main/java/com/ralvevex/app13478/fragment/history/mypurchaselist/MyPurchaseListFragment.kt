/*
 * Shows the user's purchases in a paged list that can be refreshed and whose rows can be deleted.
 * On view creation it registers for EventBus events, sets up swipe-to-refresh and the recycler,
 * creates the presenter and asks for the first page. Further pages are requested through
 * loadMoreItems, which isNeedToLoadMore gates using isLoading and isLast. Every success or failure
 * callback resets isLoading, and only the success callback updates isLast. Deletion starts from a
 * PurchaseDeleteEvent and ends by posting PurchaseDeletedEvent and removing the row.
 */
package com.ralvevex.app13478.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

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
import com.ralvevex.app13478.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13478.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.showSnackbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    private val root by view<LinearLayout>(R.id.my_purchase_list_root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.my_purchase_list_refresh)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.my_purchase_list_recycler)

    private var isLast = false
    private var isLoading = false

    override lateinit var presenter: MyPurchaseListContract.Presenter

    private lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    companion object {
        fun newInstance() = MyPurchaseListFragment()
    }

    /**
     * Reads menuController, so it can only work once onAttach has assigned it.
     */
    override val layoutResId: Int
        get() = menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    /**
     * More is loaded only while the last response was not the final page and no request is in
     * flight. For example, after a success with isLast false, this returns true.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement MenuController, otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration is undone in onDestroyView, so delete events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter is created after initRecycler, so recyclerAdapter is ready before any
        // success callback uses it, and a new presenter starts with an empty paging cursor.
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getPurchasesPaginationInfo(false)
        }
        return refreshLayout
    }

    private fun initRecycler(): RecyclerView {
        recycler.addItemDecoration(LineDividerItemDecorator(
                ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)!!))

        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager

        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // The listener is given this fragment, which supplies isNeedToLoadMore and loadMoreItems.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))

        return recycler
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // Cleared again in onPurchasesPaginationInfoRequestSuccess or in showErrorToast.
        isLoading = true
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

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>,
            isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Taken from each response, so a refresh that returns a non-final page lets paging resume
        // after the end was reached.
        isLast = response.isLast

        val responsePurchaseList = response.data
        // A non-empty page goes to the adapter together with the isPagination flag of the request
        // that produced it.
        if (responsePurchaseList != null && responsePurchaseList.isNotEmpty()) {
            card.visible()
            recyclerAdapter.updatePurchases(responsePurchaseList, isPagination)
        } else {
            // A null or empty page hides the card only when the adapter holds no rows. For
            // example, an empty follow-up page after 20 loaded rows leaves the card visible.
            card.visibleIf(recyclerAdapter.itemCount != 0)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // isLoading is cleared on every failure, so a failed page load does not stop scrolling from
        // fetching more pages.
        isLoading = false
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        // The snackbar action only posts a TryAgainEvent and does not repeat the request itself.
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        // Only the id is passed on, and the row stays in the list until onPurchaseDeleted is
        // called.
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // Listeners are notified before the row is removed from this list.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }

}
