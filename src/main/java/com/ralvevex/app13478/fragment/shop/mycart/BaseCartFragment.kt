/*
 * Shows the shopping cart as a list with a total-price line, a checkout button and a
 * continue-shopping button, leaving the layout, title and empty-state view to subclasses. In
 * onViewCreated it creates the presenter, takes the cart list from
 * menuController.productCartManager, wires both buttons and the recycler, then writes the total.
 * update() re-checks for an empty cart, recomputes the total and refreshes the adapter, and runs
 * from the adapter callback and after a component is removed. Between onStart and onStop the
 * fragment receives EventBus events; a wish click flips the local wish flag, then asks the
 * presenter to add or remove the product.
 */
package com.ralvevex.app13478.fragment.shop.mycart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13478.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.adapter.shop.cart.CartProductAdapter
import com.ralvevex.app13478.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseCartFragment : BaseFragment(), CartContract.View {

    companion object {
        val TAG: String = BaseCartFragment::class.java.simpleName
    }

    override lateinit var presenter: CartContract.Presenter

    private val recycler by view<RecyclerView>(R.id.my_cart_recycler)
    private val totalPriceView by view<TextView>(R.id.total_price)
    protected val checkout by view<Button>(R.id.checkout)
    private val continueShoppingBtn by view<Button>(R.id.continue_shopping_btn)

    /**
     * Set in onCreate by casting the host activity to MenuActivity, so any other host fails with a
     * cast exception before a view exists.
     */
    protected lateinit var menuController: MenuController

    /**
     * Assigned in onViewCreated; the adapter, total and wish handlers all work on this same list
     * reference.
     */
    private lateinit var cart: ArrayList<ProductModel>
    private lateinit var recyclerAdapter: CartProductAdapter

    override fun isDrawerEnabled(): Boolean = false

    protected abstract val layoutId: Int

    /**
     * Dimension resource for the space added after each row; subclasses may override it.
     */
    protected open val bottomPaddingRes: Int
        get() = R.dimen.cart_recycler_item_bottom_space

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onPrepareOptionsMenu runs and can hide the activity's menu group.
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")

        presenter = CartPresenter(this, menuController)

        cart = menuController.productCartManager.cart()

        Timber.d("onViewCreated, cart %s", cart)

        // Without an animator, the full refreshes from notifyDataSetChanged redraw rows without
        // animation.
        recycler.itemAnimator = null

        with(menuController.shopTemplate) {
            // The shop template styles both buttons before their click listeners are set;
            // activity!! throws if the fragment is detached.
            initCartCheckoutButton(activity!!, checkout, menuController)
            initCartEmptyLayout(activity!!, continueShoppingBtn, menuController)
        }

        checkout.setOnClickListener {
            menuController.navigationController.goFinalize()
        }

        continueShoppingBtn.setOnClickListener {
            menuController.navigationController.goShopCategory()
        }

        initRecycler()
        setTotalPrice()
    }

    private fun initRecycler() {
        // The adapter calls update() when it changes the cart, keeping total and empty state in
        // step.
        recyclerAdapter = CartProductAdapter(cart, menuController, { update() })
        recycler.adapter = recyclerAdapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)

        // getDimension gives a float pixel size and toInt truncates it, so 12.6 px becomes 12.
        val bottomSpace = recycler.resources.getDimension(bottomPaddingRes).toInt()
        recycler.addItemDecoration(SpaceAfterItemsDecoration(bottomSpace))
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events reach the fragment only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // This can show the empty view but never hides it again.
        showEmptyIfNeed()
        setTitle(getString(R.string.MY_CART))
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyIfNeed() {
        if (cart.isEmpty()) {
            Timber.d("showEmptyIfNeed, cart is empty")
            showEmptyView()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * Order: empty check, then total text, then a full list refresh.
     */
    fun update() {
        showEmptyIfNeed()
        setTotalPrice()
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * The format string gets the count as text, the plural word chosen for that count, and the
     * formatted price; for 3 items it gets "3", the plural form for 3 and the summed price.
     */
    private fun setTotalPrice() {
        val itemCount = cart.size
        val localizedTotalString = getString(R.string.TOTAL_PRODUCT_PRICE)
        val formattedPrice = formatPrice(menuController.currency, calcTotalPrice())
        val localizedItemName = resources.getQuantityString(R.plurals.ITEM, itemCount)
        totalPriceView.text = String.format(localizedTotalString,
                itemCount.toString(), localizedItemName, formattedPrice)
    }

    /**
     * Adds each product's totalPrice for the current currency id; an empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double {
        var result = 0.toDouble()
        cart.forEach { result += it.totalPrice(menuController.currency.id) }
        return result
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the flag on every cart entry with this id, so duplicate entries all change.
     */
    override fun toggleWishListButton(productId: Int) {
        cart.filter { it.id == productId }
                .forEach {
                    it.isWished = !it.isWished
                }
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * isWished is read before the loop because the event's product may be one of the cart entries;
     * if it was true, entries become false and a remove request follows, otherwise an add request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        val isWished = product.isWished
        cart.filter { it.id == product.id }
                .forEach {
                    it.isWished = !isWished
                }
        recyclerAdapter.notifyDataSetChanged()
        if (isWished) {
            presenter.requestRemoveFromWishList(product.id)
        } else {
            presenter.requestAddToWishList(product.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCartSubProductRemovedEventReceived(event: CartComponentRemovedEvent) {
        // Both event fields are force-unwrapped, so a null product or component throws here.
        menuController.productCartManager.removeComponent(event.product!!, event.component!!)
        update()
    }

    protected abstract fun showEmptyView()
    protected abstract fun setTitle(title: String)
}
