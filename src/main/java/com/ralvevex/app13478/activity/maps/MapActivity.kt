/*
 * Shows a map screen in one of two modes chosen by an intent extra. In pick mode the map centre
 * under a fixed marker becomes the chosen location. In show mode a given location gets a placed
 * marker. Companion helpers build the launching intents and read a pick result back as latitude,
 * longitude and address. The activity hands permission handling and address lookup to MapPresenter
 * and renders its callbacks. Mode setup waits for onMapReady, because the camera and marker calls
 * need the map field set there.
 */
package com.ralvevex.app13478.activity.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.about.Coordinates
import com.ralvevex.app13478.util.bitmapDescriptorFromVector
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : BaseActivity(), MapContract.View {
	companion object {
		private const val MODE_PREF = "MODE_PREF"
		private const val LOCATION_PREF = "LOCATION_PREF"

		private const val LTD_PREF = "LTD_PREF"
		private const val LNG_PREF = "LNG_PREF"
		private const val ADDRESS_PREF = "ADDRESS_PREF"

		private const val PICK_LOCATION_MODE = 0
		private const val SHOW_LOCATION_MODE = 1

		private const val DEFAULT_ZOOM_LEVEL = 18F

		/**
		 * Starts the screen in show mode with the location as a parcelable extra; no result is
		 * expected back.
		 */
		fun showLocation(context: Context, location: Location) {
			val intent = Intent(context, MapActivity::class.java)
			intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
			intent.putExtra(LOCATION_PREF, location)
			context.startActivity(intent)
		}

		/**
		 * Launches through the fragment, so the result is delivered to that fragment's
		 * onActivityResult with requestCode.
		 */
		fun pickLocation(fragment: Fragment, requestCode: Int) {
			val intent = Intent(fragment.context, MapActivity::class.java)
			intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
			fragment.startActivityForResult(intent, requestCode)
		}

		/**
		 * Returns null only when there is no intent at all. Missing coordinate extras fall back to
		 * 0.0, so such a result still yields a Location at 0,0.
		 */
		fun getLocation(data: Intent?): Location? {
			if (data == null) {
				return null
			}
			val ltd = data.getDoubleExtra(LTD_PREF, 0.0)
			val lng = data.getDoubleExtra(LNG_PREF, 0.0)
			val address = data.getStringExtra(ADDRESS_PREF)

			val coordinates = Coordinates(ltd, lng)
			return Location(address, coordinates)
		}
	}

	private lateinit var presenter: MapContract.Presenter
	/**
	 * Before initMapMode runs, mode is PICK_LOCATION_MODE, so this reports true until the map is
	 * ready.
	 */
	override fun isPickLocation(): Boolean = mode == PICK_LOCATION_MODE

	/**
	 * Assigned only in onMapReady; showCurrentLocation and showLocation use it, so calling them
	 * earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var map: GoogleMap
	/**
	 * Last camera target handled by the idle listener; null until the first idle event.
	 */
	private var previousCameraPosition: CameraPosition? = null
	private var mode: Int = PICK_LOCATION_MODE
	/**
	 * Centre last passed to showCurrentLocation; while null, the send button does nothing.
	 */
	private var currentLocation: LatLng? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		window.requestFeature(Window.FEATURE_ACTION_BAR)
		super.onCreate(savedInstanceState)
		supportActionBar?.hide()
		setContentView(R.layout.activity_maps)

		val backButton = findViewById<ImageView>(R.id.backButton)
		backButton.setOnClickListener { onBackClicked() }
		// Only the back icon is tinted black; the pick-mode controls get brandColor in initViews.
		backButton.drawable.colorizeDrawable(Color.BLACK)

		val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
		sendLocationButton.setOnClickListener { onSendLocationClicked() }

		val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
		// Mode setup is deferred to onMapReady, which this registers this activity for.
		mapFragment.getMapAsync(this)

		presenter = MapPresenter(this, this)
	}

	/**
	 * Tints the pick-mode controls with brandColor; initMapMode calls it only in pick mode.
	 */
	private fun initViews() {
		val sendLocationView = findViewById<TextView>(R.id.sendLocationButton)
		// compoundDrawablesRelative has four slots, with null where no drawable is set, so ?.
		// skips those.
		sendLocationView.compoundDrawablesRelative.forEach {
			it?.colorizeDrawable(brandColor)
		}
		sendLocationView.setTextColor(brandColor)

		val markerIv = findViewById<ImageView>(R.id.markerImageView)
		markerIv.drawable.colorizeDrawable(brandColor)

		val mapIv = findViewById<ImageView>(R.id.locationIcon)
		mapIv.drawable.colorizeDrawable(brandColor)
	}

	/**
	 * Applies the raw map style, installs the idle listener that tracks the centre, then runs mode
	 * setup.
	 */
	override fun onMapReady(googleMap: GoogleMap) {
		map = googleMap
		map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))

		map.setOnCameraIdleListener {
			val currentPosition = map.cameraPosition
			// Idle events that leave the centre unchanged are skipped, so the centre and address are
			// refreshed on the first idle event and whenever the map is moved.
			if (previousCameraPosition != null && previousCameraPosition!!.target == currentPosition.target) {
				return@setOnCameraIdleListener
			}
			previousCameraPosition = googleMap.cameraPosition
			val latLng = currentPosition.target
			// Passing false keeps the current zoom, and animating to the same target ends in an
			// idle event that the check above skips, so there is no loop.
			showCurrentLocation(latLng, false)
		}

		initMapMode()
	}

	/**
	 * Called by the presenter when permission is denied; it ends the screen with a cancelled
	 * result, like the back button.
	 */
	override fun goBack() {
		setResult(Activity.RESULT_CANCELED)
		finish()
	}

	/**
	 * Called by the presenter only after location permission is granted.
	 */
	override fun showRootView() {
		val rootView = findViewById<FrameLayout>(R.id.rootView)
		rootView.visibility = View.VISIBLE
	}

	override fun showPermissionToast() {
		showErrorToast(R.string.PERMISSION_LOCATION)
	}

	/**
	 * Stores latLng as the centre, moves the camera (zooming to DEFAULT_ZOOM_LEVEL when isZoom is
	 * true) and asks the presenter for the address, which arrives through onGetAddressSuccess.
	 */
	override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
		this.currentLocation = latLng
		val cameraUpdate =
				if (isZoom) CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
				else CameraUpdateFactory.newLatLng(latLng)
		map.animateCamera(cameraUpdate)
		presenter.getAddressFromCoordinates(latLng)
	}

	override fun showLocationError() {
		showErrorToast(R.string.CANNOT_FIND_LOCATION)
	}

	override fun onGetAddressSuccess(address: String) {
		// Whatever text ends up here, the UNKNOWN string included, is what onSendLocationClicked
		// returns as the address.
		if (address.isNotEmpty()) {
			findViewById<TextView>(R.id.addressTextView).text = address
		} else {
			findViewById<TextView>(R.id.addressTextView).setText(R.string.UNKNOWN)
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// The presenter passes this to the PermissionHelper made in attemptRequestLocation; if
		// none exists yet, nothing happens.
		presenter.onRequestPermissionsResult(requestCode, grantResults)
	}

	private fun onBackClicked() {
		setResult(Activity.RESULT_CANCELED)
		finish()
	}

	/**
	 * Packs the centre and the shown address into a RESULT_OK result for getLocation. For example,
	 * a centre of (52.1, 4.3) is sent as LTD_PREF 52.1 and LNG_PREF 4.3.
	 */
	private fun onSendLocationClicked() {
		val location = currentLocation
		if (location != null) {
			val result = Intent()
			result.putExtra(LTD_PREF, location.latitude)
			result.putExtra(LNG_PREF, location.longitude)
			result.putExtra(ADDRESS_PREF, findViewById<TextView>(R.id.addressTextView).text.toString())
			setResult(Activity.RESULT_OK, result)
			finish()
		}
	}

	private fun initMapMode() {
		// A missing mode extra defaults to pick mode. Any value other than the two modes leaves
		// both branches unrun.
		mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
		// Pick mode shows the centre marker and send button, then starts the permission-gated
		// location request. Show mode hides them and centres on the given location.
		when (mode) {
			PICK_LOCATION_MODE -> {
				showPickLocationViews()
				initViews()
				presenter.attemptRequestLocation(this)
			}
			SHOW_LOCATION_MODE -> {
				hidePickLocationsViews()
				showLocation()
			}
		}
	}

	private fun showLocation() {
		// Without a LOCATION_PREF extra, no marker is added and the camera stays where it is.
		val location = intent.getParcelableExtra<Location>(LOCATION_PREF)
		location?.run {
			val latLng = LatLng(this.coordinates.latitude, this.coordinates.longitude)
			val icon = bitmapDescriptorFromVector(this@MapActivity, R.drawable.ic_event_location_pin)
			val marker = MarkerOptions().position(latLng).icon(icon)
			map.addMarker(marker)
			// This also triggers an address lookup, so the address text fills in show mode too.
			showCurrentLocation(latLng, true)
		}
	}

	private fun showPickLocationViews() {
		findViewById<ImageView>(R.id.markerImageView).visible()
		findViewById<TextView>(R.id.sendLocationButton).visible()
	}

	private fun hidePickLocationsViews() {
		findViewById<ImageView>(R.id.markerImageView).gone()
		findViewById<TextView>(R.id.sendLocationButton).gone()
	}

}
