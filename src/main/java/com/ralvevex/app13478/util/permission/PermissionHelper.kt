/*
 * Runs the runtime-permission flow for an activity or a fragment. It checks which of its
 * permissions are still missing, requests only those, and turns the answer into one call to the
 * granted or the denied listener. The grant check and the denied toast live in the companion, so
 * other code can use them alone. The host must pass its permission results through, because that
 * is the only way an answer comes back.
 */
package com.ralvevex.app13478.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast

/**
 * Asks for a set of permissions and reports once: granted when every one of them is granted
 * (at once if they already were), denied otherwise. The host forwards its permission results to
 * onRequestPermissionsResult.
 */
class PermissionHelper(private val permissions: Array<String>,
                       private val onPermissionGrantedListener: OnPermissionGrantedListener,
                       private val onPermissionDeniedListener: OnPermissionDeniedListener?) {

    /**
     * A single-permission shortcut that wraps the permission in a one-element array.
     */
    constructor(permission: String,
                onPermissionGrantedListener: OnPermissionGrantedListener,
                onPermissionDeniedListener: OnPermissionDeniedListener?) :
            this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener)

    companion object {
        // Every helper requests with this code, so results cannot tell two helpers apart. A host
        // that runs several helpers must route the results itself.
        const val PERMISSION_REQUEST_CODE = 1001

        fun isPermissionGranted(context: Context, permission: String): Boolean =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A denied listener that explains, in an info toast, what the permission was needed for.
         */
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int) = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                showToast(context, messageId, ToastType.INFO)
            }
        }
    }

    /**
     * With [CAMERA, RECORD_AUDIO] and CAMERA already granted, this gives [RECORD_AUDIO], so only
     * that permission is shown to the user.
     */
    private fun missingPermissions(context: Context) = permissions.filterNot { isPermissionGranted(context, it) }

    fun attemptRequestPermissions(activity: Activity) {
        val missing = missingPermissions(activity)
        if (missing.isEmpty()) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * The result comes back through the fragment's onRequestPermissionsResult.
     */
    fun attemptRequestPermissions(fragment: Fragment) {
        val missing = missingPermissions(fragment.requireContext())
        if (missing.isEmpty()) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(missing.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Results of other requests are ignored; an empty result (a cancelled request) counts as
     * denied.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != PERMISSION_REQUEST_CODE) return
        // grantResults covers only the missing permissions that were requested, so the ones
        // granted earlier need no check here.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onPermissionGrantedListener.onPermissionGranted()
        } else {
            // With no denied listener, a refusal passes silently.
            onPermissionDeniedListener?.onPermissionDenied()
        }
    }
}
