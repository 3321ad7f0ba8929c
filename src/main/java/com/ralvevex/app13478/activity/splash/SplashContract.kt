/*
 * Declares the two sides of the splash screen. View is implemented by SplashActivity and receives
 * navigation, feedback, progress and refresh callbacks. Presenter extends BasePresenter and
 * handles the activity's requests for config, permission results and app id storage.
 */
package com.ralvevex.app13478.activity.splash

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.settings.menu.MenuConfig

interface SplashContract {

    /**
     * The View is also a refresh listener, so the activity can register itself on its
     * SwipeRefreshLayout.
     */
    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {

        fun startUserLocationService()

        fun startMenuActivity()

        fun startPrivateLoginActivity()

        fun updateColors(menuConfig: MenuConfig)

        fun cancelRefreshing()

        fun closeView()

        fun showErrorMessage(serverErrorId: Int?, serverErrorMsg: String?)

        fun showToastMessage(message: String)

        fun showProgress(progressColor: Int)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * Runs the permission step first, then fetches config for the given app id.
         */
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)

        /**
         * Receives the grant results forwarded from the activity's permission callback.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        /**
         * Persists an app id that the launcher passed in.
         */
        abstract fun storeAppId(appId: Int)
    }
}
