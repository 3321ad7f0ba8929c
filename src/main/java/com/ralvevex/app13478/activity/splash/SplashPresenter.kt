/*
 * Drives splash startup. It requests storage and location permissions, then fetches the menu
 * config and app config together, checks them and stores them. Next it downloads the brand image
 * and watermark when they are not on disk, and finally chooses the next screen. The config request
 * runs whether permissions are granted or denied; only a grant also starts the location service.
 * Each successful download re-enters attemptImageDownloading, so images are fetched one at a time
 * before navigation. The last config and image jobs are kept so onDestroy can cancel them.
 */
package com.ralvevex.app13478.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app13478.model.settings.appbrand.localImagePath
import com.ralvevex.app13478.model.settings.appbrand.localWatermark
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.appconfig.isBrandValid
import com.ralvevex.app13478.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import com.ralvevex.app13478.util.extension.zip
import com.ralvevex.app13478.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.writeResponseBodyToDisk
import kotlinx.coroutines.Job
import timber.log.Timber
import java.io.File

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    companion object {
        /**
         * Requested together, but only WRITE_EXTERNAL_STORAGE is checked again later, before an
         * image download.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * These are read from the activity once, at construction.
     */
    private val view: SplashContract.View = activity
    private val fileRepository = activity.fileRepository
    private val appConfigRepository = activity.appConfigRepository
    private val appConfigStorage = activity.appConfigStorage
    private val menuConfigStorage = activity.menuConfigStorage
    private val appIdStorage = activity.appIdStorage
    private val accountManager = activity.accountManager

    /**
     * Replaced on each attemptRequestAppConfig, so permission results reach the helper from the
     * latest request.
     */
    private var permissionHelper: PermissionHelper? = null

    private var appConfigJob: Job? = null
    /**
     * Hold the most recent coroutine jobs so onDestroy can cancel work still in flight.
     */
    private var imageDownloaderJob: Job? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    /**
     * Cancels each job that exists and has not already been cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        imageDownloaderJob?.also {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
        appConfigJob?.also {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    /**
     * Both listeners end in requestAppConfig; only the granted path also starts the user location
     * service.
     */
    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS,
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() {
                        view.startUserLocationService()
                        requestAppConfig(appId)
                    }
                },
                object : OnPermissionDeniedListener {
                    override fun onPermissionDenied() {
                        requestAppConfig(appId)
                    }
                })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // Combines the menu and app config requests; success passes a Pair of menu and app config,
        // and an error stops the spinner and shows the server error.
        appConfigJob = zip(coroutineContext,
                appConfigRepository.getMenuConfig(),
                appConfigRepository.getAppConfig(appId),
                { handleAppConfigResponse(it) },
                { serverErrorId, serverErrorMsg ->
                    view.cancelRefreshing()
                    view.showErrorMessage(serverErrorId, serverErrorMsg)
                })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig>) {
        Timber.d("handleAppConfigResponse ${response.first}!!")
        val menuConfig = response.first
        // An empty menu stops the flow here, with nothing stored and the refresh spinner not
        // cancelled.
        if (menuConfig.navigationItems.isEmpty()) {
            view.showToastMessage("Menu config is wrong")
            return
        }
        // The menu config is stored and the colours updated before the app config is checked, so
        // they persist even if the app config is rejected.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means the app does not exist, so the splash is closed.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }

        view.cancelRefreshing()

        // An invalid brand or invalid settings leave the splash open with a message; the user can
        // swipe to retry.
        if (!appConfig.isBrandValid) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }

        if (!appConfig.isSettingsValid) {
            view.showToastMessage("The application settings is invalid")
            return
        }

        // Must be stored before attemptImageDownloading, which reads appBrand back from storage.
        appConfigStorage.store(appConfig)

        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        // The brand image is handled first, then the watermark. Example: if the image name is set
        // but its local file is missing, that image is downloaded and this method runs again; once
        // the file exists, the watermark is checked.
        val appBrand = appConfigStorage.appBrand
        val imageName = appBrand.imageName
        if (imageName.isNullOrEmpty() || isLocalImageExist(appBrand.localImagePath(activity))) {
            val watermark = appBrand.watermark
            if (watermark.isNullOrEmpty() || isLocalImageExist(appBrand.localWatermark(activity))) {
                startNextActivity()
            } else {
                downloadImage(watermark)
            }
        } else {
            downloadImage(imageName)
        }
    }

    private fun startNextActivity() {
        // A private app with no existing account goes to login; every other case goes to the menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    /**
     * A null or empty path counts as no local image.
     */
    private fun isLocalImageExist(localPath: String?) = !localPath.isNullOrEmpty() && File(localPath).exists()

    private fun downloadImage(imageName: String) {
        Timber.d("downloadImage <$imageName>")
        // Without write permission, downloads are skipped and navigation continues.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String) {
        Timber.d("requestImageDownloading")
        // The progress bar takes its colour from the stored menu config.
        val progressColor = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(progressColor)
        imageDownloaderJob = fileRepository.downloadImage(imageName, coroutineContext, { response ->
            view.cancelRefreshing()
            // After writing, re-checks both images, so the next missing one is downloaded or
            // navigation follows.
            activity.writeResponseBodyToDisk(imageName, response)
            attemptImageDownloading()
        }) { serverErrorId, serverErrorMsg ->
            view.cancelRefreshing()
            view.showErrorMessage(serverErrorId, serverErrorMsg)
            startNextActivity()
        }
    }
}
