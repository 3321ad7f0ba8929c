/*
 * Runs the map screen's location logic. attemptRequestLocation builds a PermissionHelper for
 * coarse and fine location. The activity must forward permission results to
 * onRequestPermissionsResult so that this helper can fire its granted or denied listener. On grant
 * the root view is shown and a location request starts, with the fix arriving through
 * onLocationReceived. Address lookup is a direct call whose result goes straight back to the view.
 */
package com.ralvevex.app13478.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app13478.util.MyLocationHelper
import com.ralvevex.app13478.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter : MapContract.Presenter, MyLocationHelper.MyLocationListener {
	companion object {
		private val REQUIRED_PERMISSIONS = arrayOf(
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION
		)
	}

	private val mContext: Context
	private val mView: MapContract.View
	/**
	 * Null until attemptRequestLocation runs; each call replaces it, so only the latest helper
	 * receives results.
	 */
	private var mPermissionHelper: PermissionHelper? = null

	constructor(mView: MapContract.View, mContext: Context) {
		this.mView = mView
		this.mContext = mContext
	}

	override fun attemptRequestLocation(activity: Activity) {
		val grantedListener = object : OnPermissionGrantedListener {
			override fun onPermissionGranted() {
				Timber.d("attemptRequestLocation permission granted")
				mView.showRootView()
				requestMyLocation()
			}
		}

		val deniedListener = object : OnPermissionDeniedListener {
			override fun onPermissionDenied() {
				Timber.d("attemptRequestLocation permission denied")
				mView.showPermissionToast()
				// Denial closes the screen with a cancelled result instead of leaving a map
				// without location.
				mView.goBack()
			}
		}

		mPermissionHelper = PermissionHelper(
			REQUIRED_PERMISSIONS,
			grantedListener,
			deniedListener
		)
		mPermissionHelper!!.attemptRequestPermissions(activity)
	}

	override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
		mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
	}

	override fun getAddressFromCoordinates(latLng: LatLng) {
		val address = MyLocationHelper.getCompleteAddressString(mContext, latLng)
		// Passed on unchanged; the view shows UNKNOWN for an empty string.
		mView.onGetAddressSuccess(address)
	}

	private fun requestMyLocation() {
		MyLocationHelper.requestMyLocation(mContext, this)
	}

	override fun onLocationReceived(latitude: Double, longitude: Double) {
		Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
		val latLng = LatLng(latitude, longitude)

		// The device fix moves the camera only in pick mode; in show mode the camera stays on the
		// location being shown.
		if (mView.isPickLocation()) {
			mView.showCurrentLocation(latLng, true)
		}
	}

	override fun onLocationReceivedError(eMsg: String) {
		Timber.e("onLocationReceivedError: %s", eMsg)
		mView.showLocationError()
	}
}
