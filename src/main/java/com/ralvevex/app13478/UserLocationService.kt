/*
 * Sends the device position once per start. onStartCommand takes the newest last-known fix from
 * the enabled providers, wraps it with the device id in a DeviceLocationModel and hands it to
 * AppConfigRepository.sendLocation. Both the success and the failure callback stop the service for
 * that start id. appConfigRepository is injected in onCreate, which runs before onStartCommand
 * reads it. The coroutine context given to the repository carries a job that onDestroy cancels.
 */
package com.ralvevex.app13478

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.model.DeviceLocationModel
import com.ralvevex.app13478.util.getDeviceId
import com.ralvevex.app13478.util.permission.PermissionHelper
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * Started service that sends the device's last known position to the server once, then stops.
 * Binding is not supported.
 */
class UserLocationService : Service() {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    /**
     * A SupervisorJob: a failing child coroutine does not cancel its siblings or this job, and
     * cancelling the job in onDestroy cancels every coroutine started as its child.
     */
    private val job = SupervisorJob()
    private val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, UserLocationService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        (application as MainApplication).injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        val location = lastKnownLocation()
        // Without a known position (or the permission to read it) there is nothing to send.
        if (location == null) {
            // stopSelf(startId) stops the service only if no later start has arrived, so an
            // overlapping start keeps it alive for its own send.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val model = DeviceLocationModel(getDeviceId(this), location.latitude, location.longitude)
        appConfigRepository.sendLocation(model, coroutineContext, {
            Timber.d("sendLocation, success")
            stopSelf(startId)
        }, { serverErrorId, message ->
            Timber.e("sendLocation, failed $serverErrorId $message")
            stopSelf(startId)
        })
        // START_NOT_STICKY: if the process is killed before the send finishes, the system does not
        // restart the service to try again.
        return START_NOT_STICKY
    }

    /**
     * The freshest of the positions the enabled providers last reported, or null if none did.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        if (!PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // Example: a GPS fix with time 1000 and a network fix with time 2000 give the network fix.
        // No enabled provider, or none with a fix, gives an empty list and null.
        return locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
