/*
 * Shows the ingredient list for one product passed in arguments, with a free-component counter and
 * an add-to-cart button. The product is read in onViewCreated and fed to SubProductAdapter, and
 * the counter is recomputed whenever an UpdateFreeCounterEvent arrives. Tapping add to cart opens
 * the shopping dialog from the shop template. The dialog's buttons post events that this fragment
 * handles while started: it fills the picked sub-products into the product, adds it to the cart
 * and navigates. Subclasses supply the layouts and toolbar title, and may change the counter text
 * and item spacing.
 */
package com.ralvevex.app13478.fragment.shop.subproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.model.eventbus.shop.FinishAddProductEvent
import com.ralvevex.app13478.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13478.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13478.model.shop.GoToCartEvent
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app13478.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13478.recycler.OnUpdateListener
import com.ralvevex.app13478.recycler.adapter.shop.SubProductAdapter
import com.ralvevex.app13478.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseIngredientsListFragment : Fragment(), View.OnClickListener,
        OnUpdateListener, OnDrawerOptionEnabled {

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
    }

    private val freeCounterTv: TextView by view(R.id.free_counter_text)
    private val recycler: RecyclerView by view(R.id.sub_product_recycler)
    protected val addToCartBtn: Button by view(R.id.add_to_cart_btn)

    /**
     * Cast from the host activity in onCreate, so the fragment fails there under any other
     * activity.
     */
    protected lateinit var menuController: MenuController
    /**
     * Read from arguments in onViewCreated; the same instance is listed, counted and added to the
     * cart.
     */
    private lateinit var product: ProductModel
    private lateinit var recyclerAdapter: SubProductAdapter

    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuLayoutId(): Int

    protected abstract fun setToolbarTitle(title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Missing arguments or a missing PRODUCT_EXTRA throws here.
        product = arguments?.getParcelable<ProductModel>(PRODUCT_EXTRA)
                ?: throw TypeCastException("null cannot be cast to non-null type com.ralvevex.app13478.model.shop.productdetails.product.ProductModel")
        // The adapter must exist before updateSubCategoryFreeCounter, which calls into it.
        initRecycler()
        val appSettings = menuController.appConfigStorage.appSettings
        // The listener is still set below, but a gone button receives no taps.
        if (appSettings.isPricesHidden || appSettings.isShopAsCatalog) {
            addToCartBtn.gone()
        }
        addToCartBtn.setOnClickListener(this)
        updateSubCategoryFreeCounter()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the fragment is stopped are not handled; pairing with onStop keeps
        // the registration single.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initRecycler() {
        recyclerAdapter = SubProductAdapter(product, menuController)
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        createIngredientItemDecoration()?.let { decoration ->
            recycler.addItemDecoration(decoration)
        }
    }

    /**
     * Returning null adds no decoration. The spacing dimension is a float in pixels, and toInt
     * truncates it, so 12.7 becomes 12.
     */
    protected open fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? {
        val bottomSpace = resources.getDimension(R.dimen.cart_recycler_item_bottom_space)
        return SpaceAfterItemsDecoration(bottomSpace.toInt())
    }

    private fun updateSubCategoryFreeCounter() {
        Timber.d("updateSubCategoryFreeCounter")
        // Worked case with numberOfFreeComponents 3: a count of 2 shows the counter and passes
        // true to the adapter. A count of 0 does not show the counter and passes false. A count of
        // 5 shows the counter but passes false, because the flag needs a count from 1 up to the
        // allowance.
        val freeComponentsCount = product.availableFreeComponents()
        freeCounterTv.text = getFreeCounterText(freeComponentsCount)
        freeCounterTv.visibleIf(freeComponentsCount > 0)
        recyclerAdapter.updateSubProductFreeState(
                freeComponentsCount > 0 && freeComponentsCount <= product.numberOfFreeComponents
        )
    }

    protected open fun getFreeCounterText(count: Int): CharSequence {
        return getString(R.string.SUB_PRODUCT_FREE_COUNTER, count)
    }

    /**
     * The key matches the one onViewCreated reads, so a fragment given this bundle can load its
     * product.
     */
    protected fun getArgumentsBundle(productModel: ProductModel): Bundle {
        val args = Bundle()
        args.putParcelable(PRODUCT_EXTRA, productModel)
        return args
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.INGREDIENTS))
    }

    override fun update() {
        Timber.d("onActionButtonClicked")
        // Posted to the recycler so the refresh runs later on the UI thread instead of inside the
        // caller.
        recycler.post {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        Timber.d("onClick")
        preventMultipleClick(v)
        // The template decides which BaseShoppingDialogFragment subclass appears. It is shown as a
        // child under TAG.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * MAIN delivery keeps the cart update and navigation on the UI thread. The product is added
     * before navigating, and goHomePage runs ahead of goShopCategory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        performAddProduct()
        menuController.navigationController.run {
            goHomePage()
            goShopCategory()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        menuController.navigationController.run {
            goHomePage()
            goMyCart()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFreeCounterEvent(event: UpdateFreeCounterEvent) {
        updateSubCategoryFreeCounter()
    }

    /**
     * Adds the product without navigating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishAddProductEvent(event: FinishAddProductEvent) {
        performAddProduct()
    }

    private fun performAddProduct() {
        // The picked sub-products are written into the product first, so the cart receives the
        // current selection.
        product.fillPickedSubProducts()
        menuController.productCartManager.addProduct(product)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, refreshing the cart counter in the menu inflated
        // from getMenuLayoutId.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun isDrawerEnabled() = false
}
