/*
 * Defines the two sides of the map screen. The View, which is also the map-ready callback, renders
 * results and navigation. The Presenter handles permissions, the location fix and address lookup,
 * and reports back through the View.
 */
package com.ralvevex.app13478.activity.maps

import android.app.Activity
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {
	interface View : OnMapReadyCallback {
		fun isPickLocation() : Boolean
		fun goBack()
		fun showRootView()
		fun showPermissionToast()
		fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)
		fun showLocationError()
		fun onGetAddressSuccess(address: String)
	}

	abstract class Presenter : BasePresenter() {
		abstract fun attemptRequestLocation(activity: Activity)
		abstract fun getAddressFromCoordinates(latLng: LatLng)
		abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
	}
}
