/*
 * Hosts the provider's login page in a WebView and watches every navigation for the redirect back
 * to the app. loadSocialLogin may arrive before or after the view exists, and pendingProvider
 * holds the request until onViewCreated loads it. Each navigation passes through handleRedirect,
 * which takes the token out with accessTokenOf and hands it to the presenter. The presenter
 * replies with onLoginSuccess, which tells the listener, or with onLoginError, which shows a toast
 * and sends the parent back to its login screen.
 */
package com.ralvevex.app13478.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.account.LoginNavigationController
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.showErrorToast
import timber.log.Timber

/**
 * Social login through the provider's own web page: the page is opened in a WebView at the
 * server's external login address, and when it redirects back to REDIRECT_URL with an access_token
 * (in the fragment or the query), that token is exchanged for the app's tokens.
 */
class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    override lateinit var presenter: WebSocialLoginContract.Presenter
        private set

    private lateinit var baseContract: BaseContract
    /**
     * Set only through newInstance. When it is null, a successful login hides the progress bar and
     * nothing else happens.
     */
    private var onLoginCompletedListener: OnLoginCompletedListener? = null

    private val webView: WebView by view(R.id.social_login_web_view)
    private val progressBar: ProgressBar by view(R.id.social_login_progress)

    /**
     * The provider asked for before the view existed; loaded as soon as it does.
     */
    private var pendingProvider: String? = null
    /**
     * The provider of the current login, kept for handleRedirect. While it is null, a redirect is
     * swallowed with no login attempt and no error.
     */
    private var loginProvider: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // castActivity requires the host activity to provide BaseContract, from which the
        // presenter takes its repository and account manager.
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        presenter = WebSocialLoginPresenter(this, baseContract)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_social_login, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the redirect, so the app's callback
            // page is never shown.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    handleRedirect(request.url.toString())

            // Older platform versions call this String overload instead of the request one, so
            // both routes end in handleRedirect.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleRedirect(url)

            // A redirect that starts loading without passing through shouldOverrideUrlLoading is
            // caught here and stopped. Any other page shows the progress bar until onPageFinished
            // hides it.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (handleRedirect(url)) {
                    view.stopLoading()
                } else {
                    progressBar.visible()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.gone()
            }
        }
        // Loads a provider that was requested before the view existed. With nothing pending, the
        // WebView stays empty until loadSocialLogin is called.
        pendingProvider?.let { loadSocialLogin(it) }
    }

    /**
     * May be called right after the fragment transaction is committed, before the view exists;
     * the page is then loaded from onViewCreated.
     */
    fun loadSocialLogin(loginProvider: String) {
        Timber.d("loadSocialLogin $loginProvider")
        this.loginProvider = loginProvider
        if (view == null) {
            pendingProvider = loginProvider
            return
        }
        pendingProvider = null
        progressBar.visible()
        webView.loadUrl(externalLoginUrl(loginProvider))
    }

    /**
     * True when the url is the redirect back to the app, which the WebView must not load.
     */
    private fun handleRedirect(url: String): Boolean {
        // This is a prefix match, so the redirect still matches when a query or fragment follows
        // it.
        if (!url.startsWith(REDIRECT_URL)) return false
        val provider = loginProvider ?: return true
        val accessToken = accessTokenOf(url)
        // A redirect with no token, or with an empty one, ends as an error with neither an id nor
        // a message.
        if (accessToken.isNullOrEmpty()) {
            onLoginError(null, null)
        } else {
            presenter.requestExternalLogin(accessToken, provider)
        }
        return true
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        progressBar.gone()
        onLoginCompletedListener?.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        progressBar.gone()
        // context is null once the fragment is detached, and then no toast is shown. The parent is
        // sent back to its login screen only if it is a LoginNavigationController.
        context?.showErrorToast(errorId, errorMsg)
        (parentFragment as? LoginNavigationController)?.goLogin()
    }

    override fun onDestroyView() {
        webView.stopLoading()
        super.onDestroyView()
    }

    companion object {
        val TAG: String = WebSocialLoginFragment::class.java.simpleName

        /**
         * Where the provider's page sends the user back to when the login is done.
         */
        val REDIRECT_URL: String = Configuration.SERVER_API_URL + "Account/ExternalLoginCallback"

        /**
         * appendQueryParameter percent-encodes each value, so REDIRECT_URL travels as a single
         * encoded parameter. The result is SERVER_API_URL plus
         * Account/ExternalLogin?provider=…&response_type=token&redirect_uri=….
         */
        fun externalLoginUrl(loginProvider: String): String =
                Uri.parse(Configuration.SERVER_API_URL + "Account/ExternalLogin").buildUpon()
                        .appendQueryParameter("provider", loginProvider)
                        .appendQueryParameter("response_type", "token")
                        .appendQueryParameter("redirect_uri", REDIRECT_URL)
                        .build()
                        .toString()

        /**
         * The token comes as access_token in the url's fragment (as with an OAuth implicit grant)
         * or, failing that, in its query.
         */
        fun accessTokenOf(url: String): String? {
            // For …ExternalLoginCallback#access_token=abc&state=1, the fragment is
            // access_token=abc&state=1. It is parsed as the query ?access_token=abc&state=1, which
            // gives abc. A fragment without the key falls back to the query, and a token found
            // nowhere gives null.
            val uri = Uri.parse(url)
            // encodedFragment keeps & and = undecoded, so the pairs still split correctly, and
            // getQueryParameter then decodes the value.
            val fragment = uri.encodedFragment
            if (!fragment.isNullOrEmpty()) {
                Uri.parse("?$fragment").getQueryParameter(ACCESS_TOKEN_PARAMETER)?.let { return it }
            }
            return uri.getQueryParameter(ACCESS_TOKEN_PARAMETER)
        }

        private const val ACCESS_TOKEN_PARAMETER = "access_token"

        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            return WebSocialLoginFragment().apply {
                // Kept in a field like the other login screens, so it is null after the system
                // recreates this fragment.
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }
}
