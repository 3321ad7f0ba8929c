/*
 * Shows a shop product's details screen and runs its wish-list, share, chat and add-to-cart
 * actions. onViewCreated either asks the presenter for the product or replays the model it already
 * holds. The presenter answers through onProductInfoReceived, which fills the views through
 * onProductReceived, the hook subclasses extend, and may request dimensions; the dimensions arrive
 * in onGetDimensionsSuccess, which sets up the picker and the price. Nearly every handler reads
 * the shared productModel, so it must be assigned before any click or event handler runs.
 * Event-bus cart events add the product to the cart and navigate away; they are received only
 * between onStart and onStop.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app13478.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13478.model.shop.DimensionsModel
import com.ralvevex.app13478.model.shop.Discountable
import com.ralvevex.app13478.model.shop.GoToCartEvent
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app13478.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app13478.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app13478.model.tool.ProductCartManager
import com.ralvevex.app13478.model.tool.ShareMessageBuilder
import com.ralvevex.app13478.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app13478.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app13478.recycler.util.initPriceProductDetails
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.ShareHelper
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.view.ItemPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layouts, the wish icons, whether the picker shows, the title and the
 * gallery position; everything else is shared here.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Request code passed to startActivityForResult in onPhotoClicked and matched again in
         * onActivityResult.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 1
        /**
         * Argument key written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * Set only in onProductInfoReceived; it lets a recreated view reuse the loaded productModel
     * instead of requesting it again.
     */
    private var isDataLoaded = false
    /**
     * Stays false until onProductReceived computes it, so anything that reads it earlier treats
     * prices as visible.
     */
    private var isPriceHidden = false
    /**
     * Assigned only in onProductInfoReceived; reading it before the first product arrives throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var productModel: ProductModel
    private lateinit var productCartManager: ProductCartManager
    override lateinit var presenter: BaseProductDetailsContract.Presenter
    /**
     * Null until the first share; it is kept so onPause can cancel its task and permission results
     * can be forwarded to it.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * Set in onCreate from the host activity, which must be a MenuActivity.
     */
    protected lateinit var menuController: MenuController

    protected val itemPickerView: ItemPickerView by view(R.id.item_picker)
    protected val addToCartBtn: Button by view(R.id.add_to_car_button)
    protected val discountBadgeTv: TextView by view(R.id.discountBadgeTv)
    private val progressView: View by view(R.id.progress_full_screen_view)
    private val contentView: View by view(R.id.content)
    private val propositionRv: RecyclerView by view(R.id.propositions_recycler)
    private val outOfStockTv: TextView by view(R.id.out_of_stock_tv)
    private val productTitleTv: TextView by view(R.id.product_title)
    private val oldPriceTv: TextView by view(R.id.old_price)
    private val productPriceTv: TextView by view(R.id.product_price)
    private val wishFab: ImageView by view(R.id.product_details_wish_btn)
    private val shareFab: View by view(R.id.product_details_share_btn)
    private val propositionTitleTv: TextView by view(R.id.our_proposition_title)
    private val chatBtn: View by view(R.id.chat_btn)

    protected abstract val wishIcon: Drawable?
    protected abstract val wishPressedIcon: Drawable?

    private val isCurrencyAvailable by lazy { menuController.currency != null }
    /**
     * Lazy, so it is evaluated once, on first read, against whatever productModel holds then; it
     * must not be read before the model is assigned.
     */
    protected val isOutOfStock by lazy { productModel.isOutOfStock() }
    /**
     * Also lazy, so a settings change after the first read is not picked up by this fragment.
     */
    private val isShopAsCatalog by lazy { menuController.appConfigStorage.appSettings.isShopAsCatalog }
    protected abstract fun getLayoutId(): Int
    protected abstract fun getMenuLayoutId(): Int
    protected abstract val isPickerVisible: Boolean

    override fun isDrawerEnabled() = false

    /**
     * The cast fails with ClassCastException if the fragment is hosted by anything other than a
     * MenuActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called at all.
        setHasOptionsMenu(true)
        (activity as MenuActivity).let {
            menuController = it
            productCartManager = it.productCartManager
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A fresh presenter is built each time the view is created, bound to this view and the
        // menu controller.
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)
        // A missing arguments bundle yields product id 0, which is still sent to the presenter.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        initViewClickListeners()
        // First creation loads through the presenter; after the view is recreated, the cached
        // model is replayed through the same callback so all views are rebuilt.
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        // The picker dialog opens with the parent fragment manager, not the child one.
        itemPickerView.setOnClickListener {
            itemPickerView.showPicker(fragmentManager)
        }
    }

    /**
     * Each time the menu is prepared, the cart counter shown in it is refreshed from the cart
     * manager.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val productCartManager = menuController.productCartManager
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so the @Subscribe handlers below run only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels any share task still running, so it does not keep working after the screen is
        // left.
        shareHelper?.attemptCancelTask()
    }

    /**
     * Open hook called from onProductInfoReceived; subclass overrides should call super, since
     * this is where isPriceHidden is set before initAddToCartUi reads it.
     */
    protected open fun onProductReceived() {
        progressView.gone()
        contentView.visible()
        wishFab.visible()
        setWishButton(productModel.isWished)
        requireView().findViewById<TextView>(R.id.productDescription)?.let {
            // Falls back to the NO_DESCRIPTION string when the product has no simple description.
            it.text = productModel.simpleDescription() ?: it.context.getString(R.string.NO_DESCRIPTION)
            it.makeTextViewWithHyperlink()
        }
        productTitleTv.text = productModel.name
        // Prices are hidden either by app settings or because no currency is configured.
        isPriceHidden = menuController.appConfigStorage.appSettings.isPricesHidden || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        // Dimension loading is asynchronous; its result comes back in onGetDimensionsSuccess.
        if (productModel.hasAnyDimension) {
            presenter.getDimensions(productModel)
        }
    }

    /**
     * With dimensions, the badge follows the cheapest dimension for the current currency, and
     * having no such dimension hides it; without dimensions, the product's own discount decides.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            val lowestPriceDimension = model.lowestPriceDimension(menuController.currency.id) ?: let {
                discountBadgeTv.gone()
                return
            }
            if (lowestPriceDimension.isDiscounted) {
                showDiscountView(lowestPriceDimension.discount.toInt())
            }
        } else {
            if (model.isDiscounted) {
                // The discount is truncated, so 15.7 shows as 15.
                showDiscountView(model.discount.toInt())
            } else {
                discountBadgeTv.gone()
            }
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.run {
            visible()
            text = context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }

    /**
     * Hides both the list and its title when there is nothing to propose; otherwise sets up a
     * horizontal list with start/end spacing.
     */
    private fun initPropositions() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (productsForSet.isEmpty() && additionalProducts.isEmpty()) {
            propositionRv.gone()
            propositionTitleTv.gone()
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRv.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
                val marginSpace = resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
                addItemDecoration(StartEndSpacesItemDecoration(marginSpace))
            }
            // Set products take precedence over additional products
            adapter.addAll(if (!productsForSet.isEmptyOrNullCollection()) productsForSet else additionalProducts)
        }
    }

    /**
     * Returns false, with an error toast and the picked dimension cleared, when the selected
     * dimension is out of stock. Otherwise it adds one to the selected dimension's quantityInCart
     * and stores it as pickedDimension. Every successful call adds one more, so calling it twice
     * for one add counts two.
     */
    private fun prepareProductForCart(): Boolean {
        if (isDimensionOutOfStock()) {
            showToast(requireContext(), R.string.OUT_OF_STOCK, ToastType.ERROR, 0)
            productModel.pickedDimension = null
            return false
        }
        if (productModel.hasAnyDimension) {
            val selectedDimension = itemPickerView.getSelectedDimension()
            selectedDimension.quantityInCart += 1
            productModel.pickedDimension = selectedDimension
        }
        return true
    }

    /**
     * Products without dimensions never count as out of stock here; only the picker's current
     * selection is checked.
     */
    private fun isDimensionOutOfStock(): Boolean {
        return productModel.hasAnyDimension && itemPickerView.getSelectedDimension().isOutOfStock()
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * Price text used in the chat and share messages. The product-level price is used when the
     * product is out of stock, has no dimensions, or not all picker options are chosen.
     */
    private fun currentFormattedPrice(): String {
        return if (productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected) {
            formatPrice(menuController.currency, productModel)
        } else {
            val pickedDimension = productModel.pickedDimension as? Discountable
            // Reaching this branch usually means a dimension was picked. When no Discountable
            // dimension is picked, the product-level price is used instead.
            formatPrice(menuController.currency, pickedDimension ?: productModel)
        }
    }

    /**
     * Redraws the price and old-price views for the given dimension, honouring isPriceHidden.
     */
    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    private fun initOutOfStock() {
        // Whether the picker is shown depends only on the subclass's isPickerVisible;
        // onProductInfoReceived may hide it again afterwards.
        outOfStockTv.visibleIf(isOutOfStock)
        itemPickerView.visibleIf(isPickerVisible)
    }

    private fun initAddToCartButton() {
        // The button is hidden if any of the three hold: prices hidden, out of stock, or the shop
        // acting as a catalog.
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            addToCartBtn.gone()
        } else {
            addToCartBtn.visible()
            addToCartBtn.setOnClickListener(mOnAddToCartListener)
        }
    }

    private fun dimensionsExists() = productModel.hasAnyDimension

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[%d]", requestCode)
        // Forwarded so a share waiting on a permission can continue; nothing happens if no share
        // was started.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onChatClicked() {
        // The message includes the price as currently shown, including the picked dimension when
        // all options are selected.
        val fullMessage = ProductChatMessageBuilder.build(requireContext(), productModel, currentFormattedPrice())
        val navigationController = menuController.navigationController
        // Without an account the user is sent to sign-in instead, and the built message is
        // dropped.
        if (menuController.accountManager.isAccountExist()) {
            navigationController.goAdminChatRoom(fullMessage)
        } else {
            navigationController.goLoginSignIn()
        }
    }

    private fun onShareClicked() {
        Timber.d("onShareClicked")
        // Guards against repeated taps starting several shares at once.
        preventMultipleClick(shareFab)
        val appSettings = menuController.appConfigStorage.appSettings
        val shareMessage = ShareMessageBuilder.createShareProductMessage(requireContext(),
                appSettings.shareConfig, productModel, currentFormattedPrice())
        // Each tap replaces any earlier helper, so only the latest share can be cancelled or
        // receive permission results.
        shareHelper = ShareHelper(
                fragment = this,
                shareText = shareMessage,
                attachment = null,
                requestManager = null,
                appBrand = menuController.appConfigStorage.appBrand).apply { share() }
    }

    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        preventMultipleClick(wishFab)
        // Captured before toggling, because toggleWishListButton flips isWished. The button
        // changes at once, before the request goes out.
        val isWishRemoving = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (isWishRemoving) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(requireContext(), errorId, errorMsg)
    }

    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        // Flips the flag, updates the icon and posts a sticky WishButtonClickedEvent carrying the
        // model, so a subscriber that registers later still receives the latest state.
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)
        EventBus.getDefault().postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Final, so subclasses customise through onProductReceived instead. The product is
     * synchronised with the cart before it is stored. onProductReceived must run before
     * initAddToCartUi, because that is where isPriceHidden is set.
     */
    final override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        shareFab.visible()
        onProductReceived()
        initAddToCartUi()
        setTitle(product.name)
        // When there are no dimensions, or the product is out of stock, the picker is hidden and
        // the product-level price is shown here. Otherwise the price is set once the dimensions
        // arrive.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            itemPickerView.gone()
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceTv, oldPriceTv)
        }
    }

    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        // An out-of-stock product never gets its picker set up, even if dimensions arrive.
        if (isOutOfStock) return
        // Pre-selects the first available dimension, limits the picker's options to it, and shows
        // its price; if there is none, a null dimension is passed on.
        val dimension = productModel.firstAvailableDimension()
        itemPickerView.run {
            initPicker(productModel, dimensionsModels, this@BaseProductDetailsFragment)
            updateAvailableValue(dimension?.options)
        }
        productModel.pickedDimension = dimension
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceTv, oldPriceTv)
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position %s", position)
        // The gallery opens at the tapped position, with a shared-element transition from the
        // tapped image.
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(requireContext(), productModel.files, position)
        startActivityForResult(intent, FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE,
                BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only an OK result from this gallery is handled; the position the user ended on
            // becomes the current item, defaulting to 0.
            val position = data!!.getIntExtra("POSITION_EXTRA", 0)
            setCurrentItem(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        // The product is added to the cart and navigation goes home then to shop categories, but
        // only if prepareProductForCart accepts the selection.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.run {
                goHomePage()
                goShopCategory()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        // Same flow as above, but it finishes on the cart screen instead of the shop categories.
        if (prepareProductForCart()) {
            productCartManager.addProduct(productModel)
            menuController.navigationController.run {
                goHomePage()
                goMyCart()
            }
        }
    }

    /**
     * Refuses to continue until every picker option is chosen. Products with components go to the
     * ingredients screen; the rest open the shopping dialog.
     */
    private val mOnAddToCartListener = View.OnClickListener {
        preventMultipleClick(it)
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected) {
            showErrorToast(requireContext(), R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }
        if (productModel.hasComponents) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    private fun showShoppingPopup() {
        // The dialog comes from the current shop template and is shown in the child fragment
        // manager.
        menuController.shopTemplate.createShoppingDialogFragment().show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        // The sub-products screen opens only after the selected dimension passes the stock check
        // and has been counted into the cart.
        if (prepareProductForCart()) {
            menuController.navigationController.run {
                goSubProducts(productModel)
            }
        }
    }

    protected abstract fun setTitle(title: String)
    protected abstract fun setCurrentItem(position: Int)

    /**
     * Builds the arguments bundle this class reads in onViewCreated; subclasses use it when
     * creating instances.
     */
    protected fun getArgumentsBundle(productId: Int): Bundle {
        return Bundle().apply {
            putInt(PRODUCT_ID_EXTRA, productId)
        }
    }
}
