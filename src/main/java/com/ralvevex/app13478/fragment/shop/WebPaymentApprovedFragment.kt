/*
 * Shows the confirmation screen after a web payment. It inflates a layout, styles the toolbar,
 * status bar and thank-you button with the host's brand colour, and hands the finish to
 * PaymentCompletionHelper. The fromShop flag set in newInstance travels in the arguments bundle.
 * When the button is clicked, that flag chooses between purchase and booking completion. The host
 * activity must be a MenuActivity, cast in onCreate so that onViewCreated and the click handler
 * can use menuController.
 */
package com.ralvevex.app13478.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.stylefactory.filledRoundedButtonBg
import timber.log.Timber

/**
 * Same key text as in WebPaymentFragment, which forwards its flag through navigation to this
 * screen.
 */
private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

class WebPaymentApprovedFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    companion object {
        val TAG: String = WebPaymentApprovedFragment::class.java.simpleName

        fun newInstance(fromShop: Boolean): WebPaymentApprovedFragment {
            val fragment = WebPaymentApprovedFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isDrawerEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException under any other host; must run before onViewCreated reads the
        // brand colour.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_payment_approved, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(
            menuController, requireView().findViewById(R.id.toolbar),
            requireView().findViewById(R.id.statusBar)
        )

        val thanksBtn = requireView().findViewById<TextView>(R.id.thanksBtn)
        thanksBtn.background = filledRoundedButtonBg(thanksBtn.resources,
            menuController.brandColor)
        thanksBtn.setOnClickListener { onThanksClicked() }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set in onResume so the title is applied again each time the fragment returns to the
        // foreground.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    private fun onThanksClicked() {
        Timber.d("onThanksClicked")
        // A missing arguments bundle or absent flag reads as false, so that case falls through to
        // booking completion.
        if (arguments?.getBoolean(EXTRA_FROM_SHOP) == true) {
            PaymentCompletionHelper.onPurchaseCompleted(menuController)
        } else {
            PaymentCompletionHelper.onBookingCompleted(menuController)
        }
    }
}
