/*
 * Shows a list of shop categories, either the root level or the children of one parent category,
 * in a pull-to-refresh list with a branded empty placeholder, while subclasses supply the layout
 * and menu resources. onCreate takes the host activity as the MenuController. onViewCreated then
 * reads the parent category from the arguments, builds the presenter, sets up the list and asks
 * for categories when the adapter is empty. The presenter answers through
 * onShopCategoriesRequestSuccess or onShopCategoriesRequestError, and both of them stop the
 * refresh spinner. The parent category also decides the toolbar title, the adapter's nesting flag
 * and whether the drawer is enabled.
 */
package com.ralvevex.app13478.fragment.shop.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.initLogo
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.BrandPlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    companion object {
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
        protected const val ROOT_CATEGORY_ID = -1
    }

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: BrandPlaceholderView by view(R.id.empty_placeholder)

    internal var title = ""
    protected var parentCategory: ShopCategoryModel? = null

    protected lateinit var menuController: MenuController
    override lateinit var presenter: ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter: ShopCategoryAdapter

    abstract fun getLayoutId(): Int
    abstract fun getMenuLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Throws ClassCastException if the host activity is not a MenuActivity, and it must run
        // before onViewCreated, which reads menuController throughout.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    // Falls back to the shop menu item title, then to the default title
    protected fun toolbarTitle(): String = parentCategory?.name.takeIfNotNullNorEmpty() ?:
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.SHOP).let { if (it.isNullOrEmpty()) title else it }

    /**
     * An instance method, so newInstance calls it inside apply on the new fragment; a null parent
     * is stored as well and later reads back as null, meaning the root list.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(BaseShopCategoriesFragment.PARENT_CATEGORY_EXTRA, parentCategory)
        return bundle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Until this runs, title is empty, so the last fallback of toolbarTitle only gives the
        // SHOP_CATEGORIES text once the view exists.
        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)
        // A new presenter is built each time the view is created, bound to this view and the
        // current menuController.
        presenter = ShopCategoriesPresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener, because the contract's View extends
        // OnRefreshListener.
        refreshLayout.setOnRefreshListener(this)
        placeholder.setText(R.string.SHOP_COMING_SOON)
        initLogo(placeholder, menuController)

        initRecycler()

        // Loads from the presenter only when the adapter holds no rows; otherwise it only redraws
        // the rows the adapter already has.
        if (recyclerAdapter.isEmpty) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Refreshes the cart counter on each menu preparation, so it reflects the cart whenever
        // the menu is redrawn.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.brandColor)
        menuController.shopTemplate
        // The second argument is true only when this screen lists the children of a parent
        // category.
        recyclerAdapter = ShopCategoryAdapter(menuController, parentCategory != null)

        recycler.setHasFixedSize(true)
        // The placeholder stands in for the list while the adapter has nothing to show.
        recycler.setEmptyView(placeholder)
        val context: Context = recycler.context
        val layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and clears its animation on pause, so it is not left running when the
        // fragment comes back.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Only the root list enables the drawer; any screen showing a parent's children turns it off.
     */
    override fun isDrawerEnabled(): Boolean = parentCategory == null

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Sends the same request as the first load, with a null id for the root list.
        presenter.requestShopCategories(parentCategory?.id)
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        // An empty result leaves the adapter untouched and shows the brand placeholder instead.
        if (shopCategories.isNotEmpty()) {
            recyclerAdapter.addAll(shopCategories)
        } else {
            placeholder.showBrand()
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // After a failed refresh, rows that are already listed stay visible; the brand is shown
        // only when nothing is listed.
        if (recyclerAdapter.isEmpty) {
            placeholder.showBrand()
        }
        // The !! throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }
}
