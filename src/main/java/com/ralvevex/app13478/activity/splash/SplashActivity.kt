/*
 * Shows the splash screen, takes the app id and an optional splash or logo image name from the
 * launching intent, then hands permission and config loading to SplashPresenter. The presenter
 * reports back through the View methods and ends the flow by calling startMenuActivity or
 * startPrivateLoginActivity. Both keep the splash on screen for at least one second, counted from
 * onResume. Pull-to-refresh reruns the same request with the same app id. EventBus registration
 * lasts from onStart to onStop, so a ShowBlockScreenEvent only closes the splash while it is
 * started.
 */
package com.ralvevex.app13478.activity.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.ralvevex.app13478.R
import com.ralvevex.app13478.UserLocationService
import com.ralvevex.app13478.activity.BlockScreenActivity
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {

        /**
         * Intent extra keys, read back only by initAppId and initSplash.
         */
        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"

        /**
         * Minimum time in milliseconds between the last onResume and the move to the next screen.
         */
        private const val SPLASH_DURATION_MIN_MS = 1_000

        /**
         * With no extras, the default app id and the bundled splash drawable are used.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }

        /**
         * A non-empty splashImageName takes priority over logoImageName, and an empty string
         * counts as absent.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            Intent(context, SplashActivity::class.java).also {
                it.putExtra(APP_ID_EXTRA, appId)
                it.putExtra(SPLASH_NAME_EXTRA, splashImageName)
                it.putExtra(LOGO_NAME_EXTRA, logoImageName)
                context.startActivity(it)
            }
        }
    }

    /**
     * Created in onCreate before initAppId runs, because initAppId calls presenter.storeAppId.
     */
    private lateinit var presenter: SplashContract.Presenter

    /**
     * Set in onResume and stays 0 until then; the navigation methods measure elapsed time against
     * it.
     */
    private var viewShownTime: Long = 0
    /**
     * Sent with the first config request and with every refresh.
     */
    private var localAppId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_splash)
        // The presenter reads this activity's repositories and storages in its constructor, so
        // they must already be usable here.
        presenter = SplashPresenter(this)
        initAppId()
        initSplash()
        // Starts the permission step; the config request follows whether permissions are granted
        // or denied.
        presenter.attemptRequestAppConfig(this, localAppId)
        // A swipe calls onRefresh, which repeats the request made above.
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    /**
     * Only an id passed explicitly is persisted through storeAppId; without the extra, the default
     * id is used for this screen and nothing is stored.
     */
    private fun initAppId() {
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 13478)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 13478
        }
    }

    /**
     * Picks one source in order: the downloaded splash image, then the downloaded logo (which also
     * makes the logo view visible), else the bundled drawable.
     */
    private fun initSplash() {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(splashImageView, splashImageName, R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            logoImageView.visible()
            imageDownloader.downloadArtyGeekImage(logoImageView, logoImageName, R.drawable.image_placeholder_transparent)
        } else {
            splashImageView.setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Paired with unregister in onStop, so the subscription never outlives the started state.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, so the one-second minimum is counted from the most recent time
        // the screen became visible.
        viewShownTime = System.currentTimeMillis()
    }

    /**
     * Stops and clears the refresh spinner so it is not left animating while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshLayout.also {
            it.isRefreshing = false
            it.destroyDrawingCache()
            it.clearAnimation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // The presenter passes this to its PermissionHelper, which then fires the granted or
        // denied listener.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Lets the presenter cancel its config and image jobs so their callbacks do not reach a
        // destroyed view.
        presenter.onDestroy()
    }

    /**
     * Repeats the whole flow, including the permission check, with the same app id.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    /**
     * Invoked by EventBus when a ShowBlockScreenEvent is posted; it finishes the splash and opens
     * the block screen instead.
     */
    @Suppress("unused")
    @Subscribe
    fun onShowBlockScreenReceived(@Suppress("UNUSED_PARAMETER") event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        progressBar.visible()
        progressBar.setColor(progressColor)
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        // Only brandColor is applied; the menuConfig argument does not change the spinner colours.
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        UserLocationService.start(this)
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Example: if this runs 300 ms after onResume, delay is 300 and the menu opens after a
        // further 700 ms; at 1,500 ms it opens at once.
        val delay = System.currentTimeMillis() - viewShownTime
        if (delay < SPLASH_DURATION_MIN_MS) {
            // The posted action starts the menu and finishes the splash after the remaining part
            // of the minimum duration.
            Handler().postDelayed({
                MenuActivity.start(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - delay)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // Uses the same one-second minimum timing as startMenuActivity, but opens the private
        // login screen from privateLoginTemplate.
        val delay = System.currentTimeMillis() - viewShownTime
        if (delay < SPLASH_DURATION_MIN_MS) {
            Handler().postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - delay)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
}
