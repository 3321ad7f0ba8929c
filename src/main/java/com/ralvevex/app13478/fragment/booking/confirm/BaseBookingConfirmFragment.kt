/*
 * Abstract booking-confirmation screen: it shows the services and staff of a CalendarItem passed
 * in its arguments, lets the user pick cash or credit card and a payment provider, and sends the
 * comment and coupon on confirm. onViewCreated builds both adapters before it creates the
 * BookingConfirmPresenter, and only then calls initViews and fillViews, which rely on both. User
 * actions go to the presenter, which answers through the BookingConfirmContract.View callbacks
 * below. After a successful confirm, the booking completes only once CalendarHelper has finished
 * its calendar-permission step. Subclasses supply the layout, the button selection styling and the
 * payment panel fragment.
 */
package com.ralvevex.app13478.fragment.booking.confirm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.booking.confirm.paymentpanel.BasePaymentPanelFragment
import com.ralvevex.app13478.model.booking.BookingConfirmResponse
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.settings.AppSettings
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.recycler.adapter.booking.confirmservice.BookingConfirmServiceAdapter
import com.ralvevex.app13478.recycler.adapter.payment.BasePaymentTypeAdapter
import com.ralvevex.app13478.recycler.adapter.payment.BookingPaymentTypeAdapter
import com.ralvevex.app13478.util.CalendarHelper
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.coupon.BaseCouponView
import com.google.android.material.textfield.TextInputEditText

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

abstract class BaseBookingConfirmFragment : BaseFragment(), BookingConfirmContract.View {

    companion object {
        val TAG = BaseBookingConfirmFragment::class.java.simpleName

        const val EXTRA_CALENDAR_ITEM = "EXTRA_CALENDAR_ITEM"
        const val EXTRA_SELECTED_STAFF_ID = "EXTRA_SELECTED_STAFF_ID"

        /**
         * Marks that no particular staff member was chosen; fillViews then shows the placeholder
         * image and the ANY label.
         */
        private const val NO_SELECTED_STAFF_ID = -1

        /**
         * Child indexes inside the ViewFlipper: 0 is the confirm button and 1 is the progress
         * view, so they must match the child order in the layout.
         */
        private const val VIEW_FLIPPER_DISPLAY_BUTTON = 0
        private const val VIEW_FLIPPER_DISPLAY_PROGRESS = 1
    }

    /**
     * Set in onAttach by casting the host activity, so settings, image loading and the adapters
     * can use it from onViewCreated onward.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated only when a CalendarItem argument is present; the click lambdas
     * and the payment-type callback read it when they run, not when they are registered.
     */
    override lateinit var presenter: BookingConfirmContract.Presenter

    private lateinit var bookingConfirmServicesAdapter: BookingConfirmServiceAdapter
    private lateinit var bookingPaymentTypeAdapter: BasePaymentTypeAdapter
    private lateinit var calendarHelper: CalendarHelper

    protected lateinit var appSettings: AppSettings

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val servicesRv by view<RecyclerView>(R.id.recycler_services)
    protected val paymentsRv by view<RecyclerView>(R.id.recycler_payment_types)
    protected val totalPriceTv by view<TextView>(R.id.total_time_price)
    protected val staffIv by view<CircleImageView>(R.id.staff_image)
    protected val staffNameTv by view<TextView>(R.id.staff_name)
    protected val comment by view<TextInputEditText>(R.id.etxt_comment)
    protected val cashBtn by view<Button>(R.id.cash)
    protected val creditCardBtn by view<Button>(R.id.credit_card)
    protected val confirmVf by view<ViewFlipper>(R.id.button_view_flipper)
    protected val confirmBtn by view<Button>(R.id.confirm_button_booking)
    protected val couponView by view<BaseCouponView>(R.id.coupon_view)
    protected val paymentTypeContainerLl by view<LinearLayout>(R.id.payment_type_container)

    /**
     * Set by showPaymentPanel; onConfirmButtonClicked dismisses it, so that callback relies on
     * showPaymentPanel having run first.
     */
    private lateinit var panelFragment: BasePaymentPanelFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Read before initPaymentRecycler and initViews, which both use appSettings.
        appSettings = menuController.appConfigStorage.appSettings
        // Permission results reach this helper through onRequestPermissionsResult below.
        calendarHelper = CalendarHelper(this)
        // Adapters must exist before initViews calls selectFirstItem and fillViews sets the
        // services data.
        initListeners()
        initServicesRecycler()
        initPaymentRecycler()
        val calendarItem = arguments!!.getParcelable<CalendarItem>(EXTRA_CALENDAR_ITEM)
        val selectedStaffId = arguments!!.getInt(EXTRA_SELECTED_STAFF_ID)
        // If the parcelable is missing, no presenter is created and the views stay unfilled.
        calendarItem?.let {
            // The presenter is created before initViews because initViews calls
            // presenter.onCashButtonClicked or onCreditCardButtonClicked.
            presenter = BookingConfirmPresenter(this, menuController, calendarItem, selectedStaffId)
            initViews(calendarItem)
            fillViews(calendarItem, selectedStaffId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }

    open fun initViews(calendarItem: CalendarItem) {
        // True when at least one service has a non-empty prices list, e.g. prices [] and [x] give
        // true; when every list is empty, both payment buttons are hidden even though a method is
        // still preselected below.
        val hasDeposits = calendarItem.services.firstOrNull { it.prices.isNotEmpty() } != null
        cashBtn.visibleIf(appSettings.isCashPaymentAvailable && hasDeposits)
        creditCardBtn.visibleIf(appSettings.isCreditCardPaymentAvailable && hasDeposits)

        // Cash wins when both are available; credit card is preselected only when cash is
        // unavailable, and with neither nothing is selected.
        if (appSettings.isCashPaymentAvailable) {
            selectCashButton()
            presenter.onCashButtonClicked()
        } else if (appSettings.isCreditCardPaymentAvailable) {
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
        }

        // The provider list starts expanded only when credit card is the sole method.
        if (appSettings.isCreditCardPaymentAvailable && !appSettings.isCashPaymentAvailable) {
            showPaymentTypes()
        }
        // The first provider is highlighted whichever method was preselected.
        bookingPaymentTypeAdapter.selectFirstItem()
    }

    abstract fun getLayoutRes(): Int

    private fun initListeners() {
        couponView.setOnButtonsClickListener(this)
        // Each button restyles itself, informs the presenter, then collapses or expands the
        // provider list.
        cashBtn.setOnClickListener {
            Timber.d("onCashButtonClicked")
            selectCashButton()
            presenter.onCashButtonClicked()
            hidePaymentTypes()
        }
        creditCardBtn.setOnClickListener {
            Timber.d("onCreditCardButtonClicked")
            selectCreditCardButton()
            presenter.onCreditCardButtonClicked()
            showPaymentTypes()
        }
        confirmBtn.setOnClickListener {
            Timber.d("onConfirmButtonClicked")
            // The comment and coupon code are read at click time, so later edits are included.
            presenter.onConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode())
        }
    }

    private fun showPaymentTypes() {
        // Made visible before animating so the growth is seen; after hidePaymentTypes the scale is
        // 0, so it grows back to 1.
        paymentTypeContainerLl.visible()
        paymentTypeContainerLl.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start()
    }

    private fun hidePaymentTypes() {
        paymentTypeContainerLl.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .withEndAction {
                    // Gone is set only in the end action, so the shrink finishes before the
                    // container leaves the layout.
                    paymentTypeContainerLl.gone()
                }
                .start()
    }

    private fun initServicesRecycler() {
        servicesRv.setHasFixedSize(true)
        servicesRv.layoutManager = LinearLayoutManager(servicesRv.activity, LinearLayoutManager.VERTICAL, false)
        bookingConfirmServicesAdapter = BookingConfirmServiceAdapter(menuController)
        servicesRv.adapter = bookingConfirmServicesAdapter
    }

    protected open fun initPaymentRecycler() {
        paymentsRv.setHasFixedSize(true)
        paymentsRv.layoutManager = LinearLayoutManager(paymentsRv.activity, LinearLayoutManager.VERTICAL, false)
        // The selection callback forwards the chosen provider to the presenter.
        bookingPaymentTypeAdapter = BookingPaymentTypeAdapter(menuController, { presenter.onPaymentTypeClicked(it) })
        bookingPaymentTypeAdapter.addAll(appSettings.paymentProviders)
        paymentsRv.adapter = bookingPaymentTypeAdapter
    }

    protected open fun fillViews(calendarItem: CalendarItem, selectedStaffId: Int) {
        bookingConfirmServicesAdapter.setData(calendarItem)
        // With a staff id, the first entry of calendarItem.staffs is shown; first() throws if that
        // list is empty.
        if (selectedStaffId != NO_SELECTED_STAFF_ID) {
            menuController.imageDownloader.downloadArtyGeekImage(staffIv, calendarItem.staffs.first().image, R.drawable.placeholder_user_image)
            staffNameTv.text = calendarItem.staffs.first().name
        } else {
            staffIv.setImageResource(R.drawable.placeholder_user_image)
            staffNameTv.text = getString(R.string.ANY)
        }
    }

    abstract fun selectCashButton()

    abstract fun selectCreditCardButton()

    /**
     * Called from showPaymentPanel with the total price and deposit the presenter supplies.
     */
    abstract fun getPaymentPanelInstance(totalPrice: Double, deposit: Double): BasePaymentPanelFragment

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set again on every resume.
        toolbar.title = getString(R.string.CONFIRMATION)
    }

    override fun onApplyButtonClicked(couponText: String) {
        // Empty coupon text is rejected here with an error toast, and the presenter is not called.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
            return
        }
        presenter.applyBookingCoupon(couponText)
    }

    override fun onRequestBookingConfirmSuccess(response: BookingConfirmResponse) {
        // Switches back to the button before the calendar step; presenter.completeBooking runs
        // only inside the helper's callback, after permission handling.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
        calendarHelper.requestPermissionAndInsertToAndroidCalendar(response.bookingConfirmInfo) {
            presenter.completeBooking(response.purchaseResponse)
        }
    }

    override fun onRequestBookingConfirmError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        context!!.showErrorToast(errorId, errorMsg)
        // Restores the confirm button after the toast so the user can retry.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_BUTTON
    }

    override fun onRequestApplyCouponSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
    }

    override fun onRequestApplyCouponError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        // The coupon view is told of the failure after the toast is shown.
        couponView.onCouponVerifyError()
    }

    override fun updateServices(calendarItem: CalendarItem) {
        bookingConfirmServicesAdapter.setData(calendarItem)
    }

    override fun showConfirmButtonProgress() {
        // Swaps the confirm button for progress; the success and error callbacks switch back.
        confirmVf.displayedChild = VIEW_FLIPPER_DISPLAY_PROGRESS
    }

    override fun showPaymentPanel(totalPrice: Double, deposit: Double) {
        panelFragment = getPaymentPanelInstance(totalPrice, deposit)
        // This fragment listens for the panel's confirm, which arrives in onConfirmButtonClicked.
        panelFragment.setOnConfirmButtonClickListener(this)
        panelFragment.show(childFragmentManager, BasePaymentPanelFragment.TAG)
    }

    /**
     * The panel is dismissed first; isFull goes to the presenter unchanged, together with the
     * current comment and coupon code.
     */
    override fun onConfirmButtonClicked(isFull: Boolean) {
        Timber.d("onConfirmButtonClicked, isFull = $isFull")
        panelFragment.dismiss()
        presenter.onPanelConfirmButtonClicked(comment.text.toString(), couponView.getCouponCode(), isFull)
    }

    override fun showPaymentProviderError() {
        // Tells the user, through the CHOOSE_CREDIT_SYSTEM_LABEL text, that a payment provider
        // must be chosen.
        context!!.showErrorToast(R.string.CHOOSE_CREDIT_SYSTEM_LABEL)
    }

}
