/*
 * Hosts a web checkout page in a WebView and watches the URLs it navigates to. newInstance stores
 * the page URL and the fromShop flag in the arguments. onViewCreated loads that URL and hides the
 * spinner once a page finishes. When it sees the success marker, it pops this fragment and opens
 * the approval screen with the same flag. The host must be a MenuActivity, set in onCreate before
 * any view callback uses menuController.
 */
package com.ralvevex.app13478.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

/**
 * EXTRA_FROM_SHOP has the same text as the key in WebPaymentApprovedFragment, so the flag means
 * the same on both screens.
 */
private const val URL_EXTRA = "URL_EXTRA"
private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

// markers in the urls loaded after payment success, fail or cancel
private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {
    private lateinit var menuController: MenuController

    companion object {
        val TAG: String = WebPaymentFragment::class.java.simpleName

        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            val fragment = WebPaymentFragment()
            val bundle = Bundle()
            bundle.putString(URL_EXTRA, url)
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isDrawerEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    /**
     * Loads the payment page in a webview. An error occurrence during a page loading
     * isn't detected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        initEssentialStyleToolbarAndStatusBar(
            menuController, requireView().findViewById(R.id.toolbar),
            requireView().findViewById(R.id.statusBar)
        )
        requireView().findViewById<CircularProgressView>(R.id.progressBar)
            .setColor(menuController.brandColor)
        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Timber.d("shouldOverrideUrlLoading, url <$url>")
                    // Matching is by substring, so the marker counts wherever it appears in the
                    // URL, including the query string.
                    if (url.contains(SUCCESS)) {
                        Timber.d("shouldOverrideUrlLoading, success")
                        onPaymentSuccess()
                    } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                        Timber.d("shouldOverrideUrlLoading, fail or cancel")
                    }
                    // Returns the default result, so the WebView still loads the URL even after
                    // the success marker was handled.
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Uses safe calls on the fragment's view because a page can finish after
                    // onPaymentSuccess has popped this fragment and its view is gone.
                    this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.let {
                        it.gone()
                    }
                }
            }
            settings.javaScriptEnabled = true
            loadUrl(arguments?.getString(URL_EXTRA))
        }
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // Popping first takes the payment page off the back stack, so Back from the approval
        // screen does not return to it.
        fragmentManager!!.popBackStack()
        val navigationController = menuController.navigationController
        // A missing bundle or flag passes false, which later leads to booking completion.
        navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) == true)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides any keyboard left open from typing into the page before the screen goes away.
        activity?.let {
            it.hideKeyboard()
        }
    }
}
