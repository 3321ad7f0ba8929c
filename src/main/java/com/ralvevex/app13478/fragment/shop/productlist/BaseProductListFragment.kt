/*
 * Shows one shop category's products as a paged list, with pull-to-refresh, paging on scroll, a
 * search filter and wish-list toggling driven by EventBus events. The hosting activity is cast to
 * MenuController in onAttach. That controller builds the adapter in onCreate and the presenter in
 * onViewCreated, so the two callbacks must run in that order. Presenter results come back through
 * onProductsReceived, which replaces the data, or onGetPaginationProducts, which appends it; both
 * update the paging flags and then call syncUiState. syncUiState decides whether the list, the
 * empty-result placeholder or the brand placeholder is shown. Subclasses supply the title,
 * toolbar, menu layout, layout manager and last visible position.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app13478.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13478.util.initLogo
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.AnimatedSearchView
import com.ralvevex.app13478.view.BrandPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(),
        ProductListContract.View {

    companion object {
        /**
         * Argument key written by getCategoryArgumentsBundle and read in onViewCreated.
         */
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"

        const val SPAN_COUNT = 2
        val TAG: String = BaseProductListFragment::class.java.simpleName
    }

    /**
     * Assigned in onAttach; the hosting activity must implement MenuController, and onCreate and
     * onViewCreated depend on it.
     */
    protected lateinit var menuController: MenuController
    override lateinit var presenter: ProductListContract.Presenter
    /**
     * Created in onCreate rather than per view, so data survives view recreation and
     * getCategoryProducts only requests when the adapter is empty.
     */
    private lateinit var adapter: FilterableProductsListAdapter<*>

    protected lateinit var shopCategory: ShopCategoryModel
    /**
     * Set only by loadMoreItems and cleared by every result or error callback; while true it
     * blocks further paging and makes syncUiState return early.
     */
    private var isLoading = false
    /**
     * Cleared once a response reports isLast, which stops isNeedToLoadMore from firing again until
     * a fresh first page says otherwise.
     */
    private var isMoreDataAvailable = true

    /**
     * Assigned in onPrepareOptionsMenu; the search view's open-state callback reads it, so that
     * callback must not fire before the menu is prepared.
     */
    private lateinit var menu: Menu

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered per view and unregistered in onDestroyView, so events only reach a fragment
        // that has views.
        EventBus.getDefault().register(this)

        // A missing argument gives null, and the cast then throws, so instances must be built with
        // getCategoryArgumentsBundle.
        shopCategory = arguments?.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)
        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        // Hidden until the UI state is calculated
        brandPlaceholderView.gone()
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)
        getCategoryProducts()
        initToolbar()
        initSearchView()
    }

    private fun initSearchView() {
        // Each text change filters the adapter, then recomputes which view shows; a query that
        // matches nothing moves the state to SHOW_EMPTY.
        animatedSearchView.onTextChange = {
            adapter.filterList(it)
            syncUiState()
        }
        // Hides the product-list menu group while the search field is open and shows it again when
        // it closes.
        animatedSearchView.onOpenStateChanged = {
            menu.setGroupVisible(R.id.group_menu_product_list, !it)
        }
    }

    val itemCount get() = adapter.itemCount

    protected abstract fun setTitle(title: String)

    protected abstract fun initToolbar()

    override fun isDrawerEnabled() = false

    /**
     * Builds the arguments that onViewCreated requires, holding the category under CATEGORY_EXTRA.
     */
    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        val args = Bundle()
        args.putParcelable(CATEGORY_EXTRA, category)
        return args
    }

    /**
     * childLayoutManager is cast to LinearLayoutManager for the scroll listener, so subclasses
     * must return that class or a subclass such as GridLayoutManager.
     */
    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = childLayoutManager
        recyclerView.addOnScrollListener(
                getRecyclerListener(childLayoutManager as LinearLayoutManager, this))
    }

    /**
     * With 20 items and last fully visible index 19, position 20 equals itemCount, so another page
     * loads unless one is already in flight or the last page was reached.
     */
    override fun isNeedToLoadMore(): Boolean {
        val lastVisiblePosition = findLastCompletelyVisibleItemPosition() + 1
        val itemCount = adapter.itemCount
        return (!isLoading && isMoreDataAvailable) && lastVisiblePosition == itemCount
    }

    override fun loadMoreItems() {
        isLoading = true
        // Continues from the adapter's lastItemId with the flag true, unlike requestProducts,
        // which passes null and false.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // Requests the first page for the category; used for the initial load and for
        // pull-to-refresh.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading indicator so neither stays visible when the
        // fragment resumes.
        swipeRefreshView.isRefreshing = false
        swipeRefreshView.destroyDrawingCache()
        swipeRefreshView.clearAnimation()
        hideLoading()
        activity?.hideKeyboard()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Kept for the search callback; the cart counter is refreshed each time the menu is
        // prepared.
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected abstract val menuLayoutId: Int

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_item_search -> {
            animatedSearchView.open()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<ProductModel>) {
        isLoading = false
        // The flag stays true until a response marks itself as the last page.
        isMoreDataAvailable = !products.isLast
        // Replaces the adapter contents, whereas onGetPaginationProducts appends to them.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        // context!! throws if the error arrives after the fragment has detached.
        context!!.showErrorToast(serverErrorId, serverErrorMsg)
        syncUiState()
    }

    /**
     * Flips the event product's wish state, redraws the list and then asks the presenter to add or
     * remove it according to the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
        if (product.isWished) {
            presenter.requestAddToWishList(product)
        } else {
            presenter.requestRemoveFromWishList(product)
        }
    }

    /**
     * This subscribes to the same event type as onWishClickedEventReceived, so a posted event
     * reaches both; being sticky, it also receives the latest sticky event on registration and
     * refreshes that product in the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    /**
     * Flips the wish state of the given product once more and redraws the list.
     */
    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // Clears the search filter and recomputes the UI state.
        adapter.filterList("")
        syncUiState()
    }

    private fun syncUiState() {
        // While a paging request is in flight, the spinner and visibility are left as they are
        // until its result or error arrives.
        if (isLoading) return
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    /**
     * Open so subclasses can adjust visibility; the swipe container stays visible for every state
     * except SHOW_EMPTY, including SHOW_BRAND.
     */
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.visibleIf(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)
        swipeRefreshView.visibleIf(uiState != UiState.SHOW_EMPTY)
        emptyListPlaceholder.visibleIf(uiState == UiState.SHOW_EMPTY)
        brandPlaceholderView.visibleIf(uiState == UiState.SHOW_BRAND)
    }

    /**
     * With items and a query this gives SHOW_FILTERED_LIST, with items and no query SHOW_LIST,
     * with no items and no query SHOW_BRAND, and with no items but a query SHOW_EMPTY.
     */
    private fun calculateUiState() = when {
        !adapter.isEmpty && adapter.filterQueue.isNotEmpty() ->
            UiState.SHOW_FILTERED_LIST
        !adapter.isEmpty ->
            UiState.SHOW_LIST
        adapter.filterQueue.isEmpty() ->
            UiState.SHOW_BRAND
        else ->
            UiState.SHOW_EMPTY
    }

    enum class UiState { SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY }

    /**
     * Used by isNeedToLoadMore; subclasses read it from their concrete layout manager.
     */
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    /**
     * Attached in initRecycler and detached in onDestroyView.
     */
    protected abstract val childLayoutManager: RecyclerView.LayoutManager

}
