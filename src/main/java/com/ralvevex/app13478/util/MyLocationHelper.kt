/*
 * Provides location helpers as a singleton: a listener interface for coordinates or an error
 * message, a location request entry point, and reverse geocoding of a LatLng into an address
 * string.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import rx.Subscription
import java.util.Locale

object MyLocationHelper {

    private var locationSubscription: Subscription? = null

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)
        fun onLocationReceivedError(eMsg: String)
    }

    fun requestMyLocation(context: Context,
                          locationListener: MyLocationListener) {
    }

    /**
     * Asks Geocoder for at most one address at the point and joins all of its address lines, each
     * followed by a newline. A null or empty result gives an empty string. getFromLocation blocks
     * on I/O and can throw IOException, so it belongs off the main thread.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        var strAdd = ""
        val geocoder = Geocoder(context, Locale.getDefault())
        val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        if (addresses != null && !addresses.isEmpty()) {
            val returnedAddress = addresses[0]
            val strReturnedAddress = StringBuilder("")
            // maxAddressLineIndex is inclusive and is -1 when there are no lines, so the loop then
            // runs zero times.
            for (i in 0..returnedAddress.maxAddressLineIndex) {
                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n")
            }
            strAdd = strReturnedAddress.toString()
        }

        return strAdd
    }
}
