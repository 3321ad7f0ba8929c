/*
 * Receives Firebase Cloud Messaging callbacks: incoming message data is handed to the injected
 * NotificationHandler, and each new registration token is saved in SharedPreferences and sent to
 * the server through AppConfigRepository together with the device id. Dependencies are injected in
 * onCreate from the application's injector, so they must be in place before any callback runs. The
 * registration call's Job is kept so onDestroy can cancel a request still in progress.
 */
package com.ralvevex.app13478.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app13478.MainApplication
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.component.notification.NotificationHandler
import com.ralvevex.app13478.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13478.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class FirebaseNotificationService : FirebaseMessagingService() {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    @Inject
    lateinit var notificationHandler: NotificationHandler

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Counted down when registration succeeds or fails; with an initial count of 1, any later
     * countdown has no further effect.
     */
    private val latch = CountDownLatch(1)
    private var job: Job? = null

    companion object {
        private const val TAG = "FirebaseNotificationService"
        /**
         * Key in SharedPreferences holding the most recent token written by onNewToken.
         */
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From " + remoteMessage.from + " Bundle = " + remoteMessage.data)

        notificationHandler.post(remoteMessage.data)
    }

    /**
     * Stores the new registration token and registers it on the server.
     */
    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }

    override fun onCreate() {
        super.onCreate()

        val injector = (application as MainApplication).injector
        injector?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")

        if (job != null && !job!!.isCancelled) {
            job!!.cancel()
        }
    }

    private fun sendRegistrationToServer(token: String) {
        val deviceId = getDeviceId(this)
        val registerPushModel = RegisterGcmDeviceModel(token, deviceId)
        Timber.d("sendRegistrationToServer, token $registerPushModel")
        // The returned Job replaces any earlier one, so onDestroy cancels only the latest
        // registration request.
        job = appConfigRepository
            .registerFcmDevice(registerPushModel, Job(), { latch.countDown() }
            ) { code, message ->
                latch.countDown()
            }
    }

}
