/*
 * Starts FirebaseNotificationService from an Activity, but only when Google Play services is
 * available on the device.
 */
package com.ralvevex.app13478.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app13478.push.PushServiceStarter
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            val intent = Intent(activity, FirebaseNotificationService::class.java)
            activity.startService(intent)
        }
    }

    /**
     * Returns true only on SUCCESS; a user-resolvable problem shows the Play services error
     * dialog, any other problem finishes the calling Activity, and in both cases the service is
     * not started.
     */
    private fun checkPlayServices(activity: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
            } else {
                activity.finish()
            }
            return false
        }
        return true
    }

    companion object {

        /**
         * Request code handed to the error dialog, which the Activity gets back in
         * onActivityResult.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }
}
