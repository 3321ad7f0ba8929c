/*
 * Reports whether the device has a connected network right now. It is false when the service is
 * missing or there is no active network.
 */
package com.ralvevex.app13478.util.extension.android

import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the active network is connected.
 */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    return manager.activeNetworkInfo?.isConnected == true
}
