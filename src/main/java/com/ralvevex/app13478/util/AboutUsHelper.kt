/*
 * Turns an AppDetailsModel into plain lists for an about screen and handles clicks on its phone
 * and location entries. A phone click requests CALL_PHONE through a PermissionHelper kept in
 * permissionHelper, and places the call once permission is granted. The fragment must forward
 * permission results to onRequestPermissionsResult, which works only after a request has been
 * made. A location click finds coordinates by exact address and passes them to openMapApplication.
 */
package com.ralvevex.app13478.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.Coordinates
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    fun getSimpleLocations() = appDetails.locations.map { it.address }

    fun getSimplePhones() = appDetails.phoneNumbers.map { it.phoneNumber }

    /**
     * Wrapped in a one-element list so the email has the same list shape as the locations and
     * phones.
     */
    fun getEmail() = listOf(appDetails.email)

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val listener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        // Each request replaces the previous helper, so only the latest request's result is
        // handled.
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, listener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    /**
     * Requires requestCallPhonePermission to have run first; otherwise the lateinit property
     * throws UninitializedPropertyAccessException.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) =
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults)

    private lateinit var permissionHelper: PermissionHelper

    /**
     * Calls the number once the phone permission is granted.
     */
    fun handlePhoneNumberClick(phoneNumber: String, fragment: Fragment) {
        // A fragment without a context returns without requesting anything.
        val context = fragment.context ?: return
        requestCallPhonePermission(context, fragment, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // ACTION_CALL dials directly instead of opening the dialer, which is why
                // CALL_PHONE is required.
                fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null)))
            }
        })
    }

    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        // An address with no matching location does nothing.
        getLocation(address)?.let { openMapApplication(fragment, zoomLevel, it.latitude, it.longitude) }
    }

    /**
     * When addresses repeat, the first matching location wins.
     */
    private fun getLocation(address: String): Coordinates? = appDetails.locations.firstOrNull { it.address == address }?.coordinates

}
