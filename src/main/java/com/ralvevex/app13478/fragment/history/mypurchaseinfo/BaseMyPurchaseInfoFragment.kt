/*
 * Provides the shared base for a purchase-detail screen, with the layout, toolbar, divider and
 * text formats left to subclasses. onAttach takes the host as MenuController. On view creation,
 * the base reads the purchase id from the arguments, sets up the toolbar and product list, and
 * asks a presenter built on the host's account repository for that purchase. The result or the
 * error switches the ViewFlipper to its content child. A result also fills the id, date, product
 * rows and prices, using subclass formatting for shipping and discount.
 */
package com.ralvevex.app13478.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.toast.showErrorToast as showToast
import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    /**
     * Protected so that subclass implementations of initToolbar and setToolbarTitle can configure
     * it.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val purchaseId: TextView by view(R.id.purchase_id)
    private val purchaseDate: TextView by view(R.id.purchase_date)
    private val recycler: RecyclerView by view(R.id.purchase_recycler)
    private val totalPrice: TextView by view(R.id.purchase_total_price)
    private val shippingPrice: TextView by view(R.id.shipping_price)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    override lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter
    protected lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Arguments must have been set, normally from getArgumentsBundle, or the !! throws; if the
        // key is missing, getInt yields 0.
        val purchaseId = arguments!!.getInt(PURCHASE_ID_EXTRA)
        initToolbar()
        initRecycler()
        // menuController is assigned in onAttach, which runs before this point, so the repository
        // is available here.
        val repository = this.menuController.myAccountRepository
        presenter = BaseMyPurchaseInfoPresenter(this, repository)
        // The request comes after initRecycler because onPurchaseReceived fills recyclerAdapter
        // through initContent.
        presenter.requestPurchaseProduct(purchaseId)
    }

    private fun initRecycler(): RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The subclass supplies the drawable id; the !! throws if it resolves to null.
        val dividerDrawable = ContextCompat.getDrawable(recycler.context, getDrawableDividerId())
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable!!))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    /**
     * Subclasses may override this to fill extra fields. An override should call this version so
     * the shared fields are still set.
     */
    protected open fun initContent(model: PurchaseModel) {
        recycler.visible()
        // The subclass string resource must accept the id as a format argument, and the order-date
        // resource must accept the formatted date string.
        purchaseId.text = getString(getOrderIdStringRes(), model.id)
        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))
        recyclerAdapter.setModelList(model.products)
        // The currency may be null, and it is passed as-is to the subclass formatters and to
        // formatPrice.
        val currency = model.currency
        shippingPrice.text = getShipmentPrice(model, currency)
        discountAmount.text = getDiscountAmount(model, currency)
        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val title = getString(R.string.YOUR_PURCHASE_TITLE)
        // The title is set on every resume, so it is restored whenever the fragment returns to the
        // foreground.
        setToolbarTitle(title)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // The flipper leaves its current child on failure too, so the loading state does not
        // persist behind the toast.
        viewFlipper.displayedChild = CONTENT_CHILD
        // The !! throws if the fragment is no longer attached to a context when the error arrives.
        showToast(this.context!!, errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initToolbar()
    protected abstract fun setToolbarTitle(title: String?)
    protected abstract fun getDrawableDividerId(): Int
    protected abstract fun getOrderIdStringRes(): Int
    protected abstract fun getOrderDateStringRes(): Int
    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency?): String
    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency?): String

    companion object {

        val TAG: String = BaseMyPurchaseInfoFragment::class.java.simpleName
        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"
        /**
         * Index of the ViewFlipper child that holds the purchase content.
         */
        private const val CONTENT_CHILD = 1

        /**
         * Builds the arguments bundle that onViewCreated reads. For example,
         * getArgumentsBundle(42) stores 42 under PURCHASE_ID_EXTRA, and that id is then requested
         * from the presenter.
         */
        fun getArgumentsBundle(purchaseId: Int) = Bundle().apply {
            putInt(PURCHASE_ID_EXTRA, purchaseId)
        }

    }

}
