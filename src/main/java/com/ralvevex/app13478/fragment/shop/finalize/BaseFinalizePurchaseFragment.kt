/*
 * Runs a checkout screen that gathers contact details, a delivery choice (store pickup or delivery
 * through a provider), a payment choice (cash, or card with a payment provider), an optional
 * coupon and terms consent. It shows subtotal, shipping, discount and total, then sends a purchase
 * request through FinalizePurchasePresenter. onCreate takes settings and the account from the
 * hosting MenuActivity. onViewCreated then reads the cart, filters delivery providers, builds the
 * dialogs and only after that sets up views, listeners and validators, because each step uses
 * state from the one before. Results come back through the FinalizePurchaseContract.View
 * callbacks, and EventBus events received while the fragment is resumed can resend the purchase,
 * finish it after feedback, or refresh the form after login.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app13478.model.account.AccountAddress
import com.ralvevex.app13478.model.eventbus.login.LogInEvent
import com.ralvevex.app13478.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13478.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackShowPlace
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13478.model.settings.AppSettings
import com.ralvevex.app13478.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13478.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13478.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13478.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.CouponType
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.DeliveryInfo
import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13478.model.tool.isOpenNow
import com.ralvevex.app13478.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app13478.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app13478.util.formatDiscountedPrice
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.getCountryName
import com.ralvevex.app13478.util.getUserCountry
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.setTermsLabelLinkSpan
import com.ralvevex.app13478.util.showFeedbackPopup
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.optionalView
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.validation.CellPhoneValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.coupon.BaseCouponView
import com.ralvevex.app13478.view.deliveryaddress.BaseDeliveryAddressContainer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout, button styling, mandatory-field marking and the three progress
 * states; everything else, including pricing and request building, lives here.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(),
        FinalizePurchaseContract.View {

    /**
     * Views are bound by id through the view delegate; dividerAfterLogInBtn uses optionalView and
     * is nullable, so every access to it goes through a safe call.
     */
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val rootLayout by view<LinearLayout>(R.id.root_view_container)
    protected val logInBtn by view<Button>(R.id.log_in_btn)
    protected val dividerAfterLogInBtn by optionalView<View>(R.id.dividerAfterLogInBtn)
    protected val phoneTv by view<TextView>(R.id.phoneLabelTv)
    protected val phoneTil by view<TextInputLayout>(R.id.phone_input_layout)
    protected val phone by view<TextView>(R.id.phoneLabelTv)
    protected val phoneEt by view<TextInputEditText>(R.id.phone_et)
    protected val firstNameTv by view<TextView>(R.id.firstNameLabelTv)
    protected val firstNameTil by view<TextInputLayout>(R.id.first_name_input_layout)
    protected val firstNameEt by view<TextInputEditText>(R.id.first_name_et)
    protected val lastNameTv by view<TextView>(R.id.lastNameLabelTv)
    protected val lastNameTil by view<TextInputLayout>(R.id.last_name_input_layout)
    protected val lastNameEt by view<TextInputEditText>(R.id.last_name_et)
    protected val emailTv by view<TextView>(R.id.emailLabelTv)
    protected val emailTil by view<TextInputLayout>(R.id.email_input_layout)
    protected val emailEt by view<TextInputEditText>(R.id.email_et)
    private val deliveryMethodContainer by view<View>(R.id.delivery_method_container)
    private val pickFromStoreBtn by view<Button>(R.id.pick_from_store_btn)
    private val deliverToHomeBtn by view<Button>(R.id.deliver_to_home_btn)
    private val payCashBtn by view<Button>(R.id.pay_cash_btn)
    private val payCardBtn by view<Button>(R.id.pay_card_btn)
    protected val rvPaymentTypes by view<RecyclerView>(R.id.rv_payment_types)
    private val paymentTypeContainer by view<View>(R.id.payment_type_container)
    private val commentEt by view<EditText>(R.id.comment_et)
    private val subTotalPriceTv by view<TextView>(R.id.subtotal_price_tv)
    private val deliveryTitleTv by view<TextView>(R.id.delivery_title)
    private val deliveryPriceTv by view<TextView>(R.id.deliveryPriceTv)
    private val discountTitleTv by view<TextView>(R.id.discount_title_tv)
    private val discountPriceTv by view<TextView>(R.id.discount_price_tv)
    private val discountedProductsRv by view<RecyclerView>(R.id.discounted_product_list_recycler)
    private val totalPriceTv by view<TextView>(R.id.total_price_tv)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val deliveryAddressContainer by view<BaseDeliveryAddressContainer>(R.id.delivery_address_container)
    protected val createAccountCb by view<AppCompatCheckBox>(R.id.create_account)
    protected val tvWithErrorMsg by view<TextView>(R.id.tv_with_error_msg)
    protected val agreeWithTermsCb by view<AppCompatCheckBox>(R.id.agree_with_terms_cb)
    protected val agreeWithTermsTv by view<TextView>(R.id.agree_with_terms_tv)
    protected val confirmPurchaseBtn by view<View>(R.id.confirm_purchase_btn)

    /**
     * Shared by onRequestMakePurchaseError and finishPurchase, so both outcomes of a purchase
     * request run their UI work through the same runPending executor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Assigned in onViewCreated, so any callback or click that reaches the presenter must come
     * after view creation.
     */
    override lateinit var presenter: FinalizePurchasePresenter

    protected lateinit var agreeTermsValidator: NotSelectedCheckboxValidator
    private lateinit var userInfoValidator: ValidationHelper

    /**
     * Stays -1 until onCreate copies the brand color from the MenuController.
     */
    protected var brandColor: Int = -1
    protected lateinit var menuController: MenuController
    private lateinit var cart: List<ProductModel>
    private lateinit var logInDialogFragment: BaseLoginDialogFragment
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    /**
     * Holds only providers with shipment prices whose minimum order is met by the cart; it is
     * filled in initDeliveryProviders before anything else reads it.
     */
    protected lateinit var providers: List<DeliveryProvider>

    private lateinit var appSettings: AppSettings
    private lateinit var accountManager: AccountManager
    protected var isAccountExist: Boolean = false

    /**
     * Starts NOT_SELECTED; initPaymentMethods and the cash and card buttons change it, and
     * requestMakePurchase sends paymentType.type.
     */
    private var paymentType = PurchasePaymentType.NOT_SELECTED
    /**
     * Payment provider type value chosen in the card list; -1 means none, and confirmPurchase
     * blocks card payment while it is below zero.
     */
    private var paymentProvider = -1
    private var deliveryType = DeliveryType.NOT_SELECTED

    /**
     * Null during pickup; set to the first provider when delivery is chosen, or to the provider
     * picked in the dialog, and read for shipping prices and shipmentProviderId.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null

    /**
     * Pricing state read by initPrice: shippingPrice comes from the provider or is zeroed by a
     * free-shipping coupon, the next two fields control the free-shipping threshold, and
     * valueDiscount is the coupon total taken off the displayed total.
     */
    private var shippingPrice = 0.0
    private var isMinimumPriceEnabled = false
    private var minPriceForFreeShipping = 0.0
    private var valueDiscount = 0.0
    /**
     * Set in onRequestMakePurchaseSuccess and read by finishPurchase to decide whether an external
     * payment step is needed.
     */
    private lateinit var response: PurchaseResponse
    /**
     * Created fresh by each valid confirm click; requestMakePurchase and the FinalizePurchaseEvent
     * handler both expect it to be initialized already.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder

    /**
     * Active feedback forms from the server: the BEFORE form is shown as soon as it arrives, and
     * the AFTER form is shown after a successful purchase and delays finishPurchase until it is
     * dismissed.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    private var afterFeedbackQuestions: FeedbackModel? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initButtonsBackground()

    protected abstract val termsAndPrivacyTextColor: Int

    /**
     * Used by updatePaymentType and updateDeliveryType to highlight the current choice of each
     * button pair.
     */
    protected abstract fun selectButton(button: Button)

    protected abstract fun unSelectButton(button: Button)

    protected abstract fun setMandatoryFields()

    protected abstract fun setProgressStart()
    protected abstract fun setProgressSuccess()
    protected abstract fun setProgressError()

    /**
     * Evaluated on first access only, so a later reassignment of appSettings, such as in
     * onLogInSuccessEvent, does not change it.
     */
    private val isPickFromStoreAvailable: Boolean by lazy { appSettings.isPickFromStoreAvailable }

    protected fun isDeliverySelected() = deliveryType == DeliveryType.DELIVERY

    /**
     * The host activity must be a MenuActivity, because it is cast directly and used as the
     * MenuController for settings, account, currency and templates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onPrepareOptionsMenu is called to hide the activity's menu group.
        setHasOptionsMenu(true)

        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager

        brandColor = menuController.brandColor

        // A snapshot of the account state; only onLogInSuccessEvent updates it afterwards.
        isAccountExist = accountManager.isAccountExist()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")

        toolbar.title = getString(R.string.CHECK_OUT)

        // Falls back to an empty cart when arguments are missing; getArgumentsBundle writes this
        // key.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()

        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are requested only for existing accounts with purchase feedback
        // enabled; the answer arrives in onRequestFeedbackQuestionsSuccess or
        // onRequestFeedbackQuestionsError.
        if (isAccountExist) {
            if (appSettings.hasPurchaseFeedback) {
                presenter.requestFeedbackQuestions(FeedbackTarget.PURCHASE)
            }
        }

        // Must run after the cart is read and before the provider dialog and initViews, which both
        // read providers.
        initDeliveryProviders()
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(
                providers as ArrayList<DeliveryProvider>, onDeliveryChangedListener)
        // The shop template creates the login dialog; onLoginClicked only shows it.
        logInDialogFragment = menuController.shopTemplate.createLoginDialogFragment()

        // Validators are created last; they are only used by areAllFieldsValid on a confirm click.
        initViews()
        initOnClickListeners()
        initValidators()
    }

    // Keeps only the providers whose minimum order price is covered by the cart total
    private fun initDeliveryProviders() {
        val currencyId = menuController.currency.id
        // Sums each product's total in the current currency; an empty cart gives 0, which keeps
        // only providers whose minimum is 0 or less.
        val cartCost = cart.map { it.totalPrice(currencyId) }.sum()
        providers = menuController.appConfigStorage.deliveryProviders.filter {
            // Providers without shipment prices are dropped; the comparison is inclusive, so a
            // cart of 50 keeps a provider with minimum 50 but drops one with minimum 60.
            it.shipmentPrices != null && it.minimumPriceForThisShipping(currencyId) <= cartCost
        }
    }

    /**
     * The order matters: profile fields and visibility come first, then button backgrounds before
     * initDeliveryOptionsView and initPaymentMethods call selectButton or unSelectButton.
     */
    private fun initViews() {
        initProfileData()
        initViewsVisibility()
        initButtonsBackground()
        initDeliveryOptionsView()
        setMandatoryFields()
        initPaymentMethods()
        initPaymentProviderRecycler()
        agreeWithTermsTv.setTermsLabelLinkSpan(fragmentManager)
        // Relies on the root layout having a LayoutTransition; enabling CHANGING animates the size
        // changes caused by the address and payment containers expanding and collapsing.
        rootLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun initViewsVisibility() {
        // The login button, its divider and the create-account checkbox appear only for guests;
        // this runs again after a login event.
        logInBtn.visibleIf(!isAccountExist)
        dividerAfterLogInBtn?.visibleIf(!isAccountExist)
        createAccountCb.visibleIf(!isAccountExist)
    }

    /**
     * Pickup wins as the default when it is offered. Delivery is the default only when delivery
     * payment is allowed and at least one provider remains. For example, pickup off, delivery on
     * and zero providers leaves NOT_SELECTED and hides the delivery method container.
     */
    private fun initDeliveryOptionsView() {
        val isDeliveryPaymentAvailable = appSettings.isDeliveryPaymentAvailable
        val isDeliveryProvidersAvailable = isDeliveryPaymentAvailable && providers.isNotEmpty()

        deliveryType = when {
            isPickFromStoreAvailable -> DeliveryType.PICK_FROM_STORE
            isDeliveryProvidersAvailable -> DeliveryType.DELIVERY
            else -> DeliveryType.NOT_SELECTED
        }

        deliveryMethodContainer.visibleIf(isPickFromStoreAvailable || isDeliveryProvidersAvailable)
        // Brings the address container in line with the default type, expanding it for delivery
        // and collapsing it otherwise.
        animateDeliveryAddressVisibility()

        deliverToHomeBtn.visibleIf(isDeliveryProvidersAvailable)
        pickFromStoreBtn.visibleIf(isPickFromStoreAvailable)

        if (isDeliveryProvidersAvailable) {
            if (deliveryType == DeliveryType.NOT_SELECTED) {
                animateDeliveryAddressVisibility()
            }
            // The address is prefilled only when delivery is offered at all.
            initDeliveryAddressContainer()
        }
        initDeliveryMethods()
    }

    private fun animateDeliveryAddressVisibility() {
        // Showing makes the container visible at animation start and then scales it to full size;
        // hiding shrinks it first and sets it gone at the end, so it keeps its space while scaling
        // down.
        if (isDeliverySelected()) {
            deliveryAddressContainer.animate()
                    .withStartAction(DeliveryAddressShowAction(deliveryAddressContainer))
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()
        } else {
            deliveryAddressContainer.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .withEndAction(DeliveryAddressHideAction(deliveryAddressContainer))
                    .start()
        }
    }

    private inner class DeliveryAddressShowAction(private val container: BaseDeliveryAddressContainer) : Runnable {
        override fun run() {
            container.visible()
        }
    }

    private inner class DeliveryAddressHideAction(private val container: BaseDeliveryAddressContainer) : Runnable {
        override fun run() {
            container.gone()
        }
    }

    /**
     * Highlights the current delivery button. When delivery is selected, it picks the first
     * provider (null if none remain) and opens the provider dialog. It then reprices, so every
     * switch to delivery resets the provider and prompts again.
     */
    private fun initDeliveryMethods() {
        updateDeliveryType()

        if (isDeliverySelected()) {
            selectedDeliveryProvider = providers.firstOrNull()
            onDeliveryClickListener()
        }

        initShippingPrice()
    }

    /**
     * Each click in the adapter stores the chosen type value in paymentProvider. Before any click,
     * the first configured provider is preselected, or -1 when the list is null, empty or its type
     * is null.
     */
    protected open fun initPaymentProviderRecycler() {
        with(rvPaymentTypes) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.activity)
            val paymentTypeAdapter = ShopPaymentTypeAdapter(menuController, {
                paymentProvider = it
            })
            appSettings.paymentProviders.takeIfNotNullNorEmpty()?.let { paymentProviders ->
                paymentTypeAdapter.addAll(paymentProviders)
                val checkedPayment = paymentProviders.firstOrNull()
                paymentProvider = checkedPayment?.type?.value() ?: -1
            }
            adapter = paymentTypeAdapter
        }
    }

    private fun initOnClickListeners() {
        logInBtn.setOnClickListener { onLoginClicked() }
        payCashBtn.setOnClickListener { onPayCashClicked() }
        payCardBtn.setOnClickListener { onPayCardClicked() }
        deliverToHomeBtn.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreBtn.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseBtn.setOnClickListener { onAddPaymentInfoClicked() }
        // The fragment handles coupon button clicks itself; onApplyButtonClicked validates the
        // text and calls the presenter.
        couponView.setOnButtonsClickListener(this)
        deliveryAddressContainer.setOnDeliveryClickListener(onDeliveryClickListener)
    }

    /**
     * The isAdded check keeps a second click, or initDeliveryMethods running while the dialog is
     * open, from showing the dialog twice.
     */
    private val onDeliveryClickListener: () -> Unit = {
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    /**
     * Given to the provider dialog: stores the pick, recomputes shipping and totals, and closes
     * the dialog.
     */
    protected val onDeliveryChangedListener: (DeliveryProvider) -> Unit = { provider ->
        selectedDeliveryProvider = provider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            // The non-null assertion relies on restoreAccount returning an account whenever
            // isAccountExist is true.
            accountManager.restoreAccount()!!.apply {
                firstNameEt.setText(firstName)
                lastNameEt.setText(lastName)
                emailEt.setText(email)
                phoneEt.setText(phoneNumber)
            }
        }
    }

    /**
     * Cash is the default when available, and then the card list is collapsed; card becomes the
     * default only when cash is unavailable. If neither is available, paymentType stays
     * NOT_SELECTED and updatePaymentType's else branch marks the cash button.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable) {
            payCashBtn.visible()
            paymentType = PurchasePaymentType.CASH
            hideCardPayments()
        }

        if (appSettings.isCreditCardPaymentAvailable) {
            payCardBtn.visible()

            if (paymentType == PurchasePaymentType.NOT_SELECTED) {
                paymentType = PurchasePaymentType.CREDIT_CARD
                showCardPayments()
            }
        }

        updatePaymentType()
    }

    /**
     * With a provider and delivery selected, this loads the threshold settings and price for the
     * current currency and shows the provider name. With no provider, shipping is 0.
     * onPickFromStoreClicked clears the provider first, so pickup lands in the zero branch. Any
     * call here, such as picking another provider, reloads shippingPrice and replaces a
     * free-shipping coupon's zero.
     */
    private fun initShippingPrice() {
        val provider = selectedDeliveryProvider

        if (provider != null) {
            if (isDeliverySelected()) {
                val currencyId = menuController.currency.id

                isMinimumPriceEnabled = provider.isMinimumPriceEnabled
                minPriceForFreeShipping = provider.minPriceForFreeShipping(currencyId)
                shippingPrice = provider.shippingPrice(currencyId)
                deliveryAddressContainer.delivery = provider.name
            }
        } else {
            shippingPrice = 0.0
        }

        initPrice(shippingPrice)
    }

    private fun initDeliveryAddressContainer() {
        // A saved account address fills every field; a guest gets only the country, derived from
        // the device's user country.
        if (isAccountExist) {
            accountManager.restoreAccount()?.apply {
                accountAddress?.let { address ->
                    deliveryAddressContainer.address = address.address
                    deliveryAddressContainer.city = address.city
                    deliveryAddressContainer.country = getCountryName(address.country)
                    deliveryAddressContainer.zipCode = address.zipCode
                }
            }
        } else {
            deliveryAddressContainer.country = getCountryName(getUserCountry(context!!))
        }
    }

    /**
     * Example: subtotal 30, shipping 5, threshold enabled at 25 gives cost 0 and total 30; with a
     * threshold of 50, cost stays 5 and the total is 35. A coupon discount of 4 then shows 31. The
     * threshold compares the pre-discount subtotal, and the delivery rows are hidden for pickup
     * although cost is still added.
     */
    private fun initPrice(shippingCost: Double) {
        val subtotalPrice = calcTotalPrice()
        val currency = menuController.currency

        subTotalPriceTv.text = currency.formatPrice(subtotalPrice)

        var cost = shippingCost

        if (isMinimumPriceEnabled) {
            if (subtotalPrice >= minPriceForFreeShipping) cost = 0.0
        }

        deliveryTitleTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.visibleIf(isDeliverySelected())
        deliveryPriceTv.text = currency.formatPrice(cost)

        val totalPrice = subtotalPrice + cost

        val formattedTotalPrice = currency.formatPrice(totalPrice)

        // A zero discount hides the discount rows; otherwise the displayed total is the
        // shipping-inclusive total minus valueDiscount.
        if (valueDiscount != 0.0) {
            discountTitleTv.visible()
            discountPriceTv.visible()
            discountPriceTv.text = currency.formatDiscountedPrice(valueDiscount)
            totalPriceTv.text = currency.formatPrice(totalPrice - valueDiscount)
        } else {
            discountTitleTv.gone()
            discountPriceTv.gone()
            totalPriceTv.text = formattedTotalPrice
        }
    }

    /**
     * Recomputed on every call from the current currency, so it matches the cart cost used to
     * filter providers only while the currency is unchanged.
     */
    private fun calcTotalPrice(): Double {
        var totalCost = 0.0

        for (product in cart) {
            val productTotalCost = product.totalPrice(menuController.currency.id).toDouble()
            totalCost += productTotalCost
        }

        return totalCost
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        // Events are received only between onResume and onPause, so purchase, dismiss and login
        // events posted while the fragment is paused do not reach these handlers.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        EventBus.getDefault().unregister(this)

        activity?.let {
            it.hideKeyboard()
        }
    }

    private fun onLoginClicked() {
        if (!logInDialogFragment.isAdded) {
            logInDialogFragment.show(childFragmentManager, BaseLoginDialogFragment.TAG)
        }
    }

    /**
     * Switching to cash collapses the card provider list but keeps paymentProvider, so switching
     * back to card restores the earlier pick.
     */
    private fun onPayCashClicked() {
        paymentType = PurchasePaymentType.CASH

        updatePaymentType()
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = PurchasePaymentType.CREDIT_CARD

        updatePaymentType()
        showCardPayments()
    }

    /**
     * The container is made visible before scaling up; CardPaymentsHideAction sets it gone only
     * after the shrink finishes.
     */
    private fun showCardPayments() {
        paymentTypeContainer.visible()
        paymentTypeContainer.animate().scaleX(1f).scaleY(1f).start()
    }

    private fun hideCardPayments() {
        paymentTypeContainer.animate()
                .scaleX(0f)
                .scaleY(0f)
                .withEndAction(CardPaymentsHideAction(paymentTypeContainer))
                .start()
    }

    private inner class CardPaymentsHideAction(private val container: View) : Runnable {
        override fun run() {
            container.gone()
        }
    }

    /**
     * Reselects the first provider and reopens the provider dialog through initDeliveryMethods,
     * then expands the address form.
     */
    private fun onDeliveryHomeClicked() {
        deliveryType = DeliveryType.DELIVERY

        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * The provider is cleared before initDeliveryMethods so initShippingPrice sets shipping to 0
     * and the total drops the delivery cost.
     */
    private fun onPickFromStoreClicked() {
        deliveryType = DeliveryType.PICK_FROM_STORE
        selectedDeliveryProvider = null

        initDeliveryMethods()
        animateDeliveryAddressVisibility()
    }

    /**
     * Nothing is built unless areAllFieldsValid passes. On success, a new delivery and request
     * builder are assembled and confirmPurchase runs its shop-hours and provider checks, which can
     * still stop here while leaving the builder set.
     */
    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")

        animateDeliveryAddressVisibility()
        if (areAllFieldsValid) {
            val purchaseDelivery = PurchaseDelivery().apply {
                // A NOT_SELECTED delivery type is sent as PICK_FROM_STORE.
                deliveryType = if (isDeliverySelected()) DeliveryType.DELIVERY else DeliveryType.PICK_FROM_STORE
            }
            // For delivery, areAllFieldsValid has already required valid address inputs, so the
            // address and provider id are attached in that case.
            if (isDeliverySelected() && deliveryAddressContainer.areInputsValid()) {
                initPurchaseDelivery(purchaseDelivery)
            }
            initDeliveryInfo(purchaseDelivery)
            activity?.hideKeyboard()

            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(purchaseDelivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.getCouponCode())
                    .setCreateAsNewClient(createAccountCb.isChecked)

            confirmPurchase()
        }
    }

    private fun initPurchaseDelivery(purchaseDelivery: PurchaseDelivery) {
        purchaseDelivery.apply {
            address = AccountAddress().apply {
                country = deliveryAddressContainer.country
                city = deliveryAddressContainer.city
                address = deliveryAddressContainer.address
                zipCode = deliveryAddressContainer.zipCode
            }
            // Requires a selected provider whenever delivery is submitted.
            shipmentProviderId = selectedDeliveryProvider!!.id
        }
    }

    private fun initDeliveryInfo(purchaseDelivery: PurchaseDelivery) {
        // Contact data is always attached, trimmed, regardless of delivery type.
        purchaseDelivery.deliveryInfo = DeliveryInfo(firstNameEt.trimmedText(),
                lastNameEt.trimmedText(),
                phoneEt.trimmedText(),
                emailEt.trimmedText())
    }

    /**
     * Unless the shop is open all the time, a missing schedule counts as closed because of the
     * false fallback. Card payment without a chosen provider is refused before any request is
     * made.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")

        if (!appSettings.isShopAvailableAllTime) {
            val isOpen = menuController.appConfigStorage.shopSchedule?.isOpenNow(menuController.appConfigStorage.timeOffset) ?: false

            if (!isOpen) {
                context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                return
            }
        }

        val isCreditPaymentSystemNotChosen = paymentType == PurchasePaymentType.CREDIT_CARD && paymentProvider < 0
        if (isCreditPaymentSystemNotChosen) {
            context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
            return
        }

        activity?.hideKeyboard()

        requestMakePurchase()
    }

    /**
     * Payment type and provider are applied at send time, so a resend from FinalizePurchaseEvent
     * uses the current choices on the builder from the last valid confirm.
     */
    private fun requestMakePurchase() {
        setProgressStart()

        purchaseRequestBuilder.setPaymentType(paymentType.type)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)

        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the activity's own menu items while checkout is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        // Inactive forms are skipped, and when several share a show place the last one wins. The
        // BEFORE form is passed to showFeedbackPopup right away, even when none was found.
        feedbackResponse.filter { it.isActive }.forEach {
            when(it.typeOfShow) {
                FeedbackShowPlace.BEFORE -> beforeFeedbackQuestions = it
                FeedbackShowPlace.AFTER -> afterFeedbackQuestions = it
                else -> {}
            }
        }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    private fun setupCoupon(couponModel: CouponModel) {
        // Free shipping only zeroes shipping and reprices locally; every other coupon type asks
        // the presenter for per-product discounts, which return through
        // onGetDiscountedProductsSuccess.
        when(couponModel.type) {
            CouponType.FREE_SHIPPING -> {
                shippingPrice = 0.0
                initPrice(shippingPrice)
            }
            else -> presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        // Stores the discount before repricing so initPrice subtracts it; the stored shippingPrice
        // is reused rather than reloaded from the provider.
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    private fun initDiscountedProductRecycler(list: List<DiscountedProductModel>) {
        // A new adapter replaces any earlier list on each successful coupon.
        discountedProductsRv.apply {
            val adapter = DiscountedProductRecyclerAdapter(menuController)
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
            adapter.addAll(list)
        }
    }

    override fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        // Stored before finishing so finishPurchase can read the redirect data, either now or
        // after the AFTER feedback popup is dismissed.
        this.response = response

        setProgressSuccess()

        // With an AFTER form, finishing waits for a DismissDialogEvent with show place AFTER.
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")

        afterMorphingExecutor.runPending {
            setProgressError()
            activity?.showErrorToast(errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        // Example: an empty redirect URL and empty parameters complete the purchase directly; a
        // non-empty value in either starts the presenter's payment flow.
        afterMorphingExecutor.runPending {
            // A redirect URL or parameters mean an external payment step is still needed
            val shouldRunPayment = !(response.redirectUrl.isNullOrEmpty() && response.parameters.isNullOrEmpty())
            if (shouldRunPayment) {
                presenter.runPayment(activity!!, menuController, response)
            } else {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            }
        }
    }

    /**
     * Any type other than CREDIT_CARD, including NOT_SELECTED, highlights cash.
     */
    private fun updatePaymentType() {
        if (paymentType == PurchasePaymentType.CREDIT_CARD) {
            selectButton(payCardBtn)
            unSelectButton(payCashBtn)
        } else {
            selectButton(payCashBtn)
            unSelectButton(payCardBtn)
        }
    }

    /**
     * Any type other than PICK_FROM_STORE, including NOT_SELECTED, highlights the delivery button.
     */
    private fun updateDeliveryType() {
        if (deliveryType == DeliveryType.PICK_FROM_STORE) {
            selectButton(pickFromStoreBtn)
            unSelectButton(deliverToHomeBtn)
        } else {
            selectButton(deliverToHomeBtn)
            unSelectButton(pickFromStoreBtn)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }


    private fun initValidators() {
        // The terms checkbox has its own validator and is checked separately from the contact
        // fields.
        agreeTermsValidator = NotSelectedCheckboxValidator(agreeWithTermsCb, tvWithErrorMsg, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        // Contact checks cover phone, first name, last name and email, and apply to both delivery
        // types.
        userInfoValidator = ValidationHelper()
                .add(CellPhoneValidator(phoneTil, phoneEt))
                .add(EmptyEditTextValidator(firstNameTil, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTil, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmailValidator(emailEt, emailTil,
                        defaultStrokeColor = ContextCompat.getColor(emailEt.context, R.color.battleship_grey_text),
                        errorStrokeColor = ContextCompat.getColor(emailEt.context, R.color.violet_red)))
    }

    private val areAllFieldsValid get() =
        (isDeliverySelected() && userInfoValidator.isValid() && deliveryAddressContainer.areInputsValid() ||
                !isDeliverySelected() && userInfoValidator.isValid()) && agreeTermsValidator.isValid()


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        Timber.d("onFinalizePurchaseEvent")

        requestMakePurchase()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        Timber.d("onDismissDialogEvent")

        when(event.showPosition) {
            FeedbackShowPlace.AFTER -> finishPurchase()
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogInSuccessEvent(event: LogInEvent) {
        Timber.d("onLogInSuccessEvent")

        appSettings = menuController.appConfigStorage.appSettings
        accountManager = menuController.accountManager

        isAccountExist = accountManager.isAccountExist()
        initProfileData()
        initViewsVisibility()
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Only an empty string is rejected locally; any other text, including spaces, goes to the
        // presenter together with the cart.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    /**
     * Copies the cart into an ArrayList under the same key onViewCreated reads.
     */
    fun getArgumentsBundle(cart: List<ProductModel>): Bundle {
        return Bundle()
            .apply {
                putParcelableArrayList(CART_EXTRA, ArrayList(cart))
            }
    }

    /**
     * The navigation drawer is disabled while checkout is open.
     */
    override fun isDrawerEnabled() = false

    companion object {
        private const val CART_EXTRA = "CART_EXTRA"

        /**
         * Built from the class's simple name, so subclasses share this tag.
         */
        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName
    }
}
