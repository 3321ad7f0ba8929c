/*
 * Each open method first asks for the permissions it needs through a fresh PermissionHelper, then
 * starts the outside app with its own request code. onActivityResult maps that code back to the
 * listener for the resource kind. Camera shots go to a Uri chosen before the camera starts, which
 * is remembered and kept in the saved state. Listeners are optional, and a result for a kind with
 * no listener is dropped.
 */
package com.ralvevex.app13478.util.picker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.VideoTrimmerActivity
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.photoCameraFileUri
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.videoCameraFileUri
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber
import java.io.File

/**
 * Opens the camera and the pickers for a fragment and hands the chosen resource, as a file Uri,
 * to the listener added for its kind. Videos pass through the video trimmer first. The fragment
 * forwards its permission and activity results here.
 */
class PickerOpenerHelper {

    companion object {
        /**
         * Each code selects one branch of onActivityResult; a result with any other code falls
         * through the when untouched.
         */
        private const val REQUEST_PHOTO_CAMERA = 2001
        private const val REQUEST_PHOTO_GALLERY = 2002
        private const val REQUEST_VIDEO_CAMERA = 2003
        private const val REQUEST_VIDEO_GALLERY = 2004
        private const val REQUEST_VIDEO_TRIM = 2005
        private const val REQUEST_FILE = 2006
        private const val REQUEST_VOICE = 2007

        /**
         * The bundle key for cameraOutputUri in saveState and restoreState.
         */
        private const val PARAM_CAMERA_URI = "PickerOpenerHelper.CAMERA_URI"

        private const val IMAGE_MIME_TYPE = "image/*"
        private const val VIDEO_MIME_TYPE = "video/*"
        private const val ANY_MIME_TYPE = "*/*"
    }

    /**
     * One listener per resource kind; setting one again replaces it.
     */
    private var imageListener: ResourceUriListener? = null
    private var videoListener: ResourceUriListener? = null
    private var fileListener: ResourceUriListener? = null
    private var audioListener: ResourceUriListener? = null

    /**
     * Where the camera app was asked to write its shot; kept in the saved state, since the
     * activity may be recreated while the camera is open.
     */
    private var cameraOutputUri: Uri? = null
    /**
     * The permission request in flight. A newer request replaces it, and it is cleared once its
     * result is handled.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Each add method returns this helper, so the calls can be chained.
     */
    fun addImagePicker(listener: ResourceUriListener) = apply { imageListener = listener }

    fun addVideoPicker(listener: ResourceUriListener) = apply { videoListener = listener }

    fun addFilePicker(listener: ResourceUriListener) = apply { fileListener = listener }

    fun addAudioPicker(listener: ResourceUriListener) = apply { audioListener = listener }

    /**
     * Needs camera access plus storage writing, because the shot is written to the Uri from
     * photoCameraFileUri. A refusal shows the camera explanation toast.
     */
    fun openPhotoCamera(fragment: Fragment) =
        withPermissions(fragment, R.string.PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            startCamera(fragment, MediaStore.ACTION_IMAGE_CAPTURE, photoCameraFileUri, REQUEST_PHOTO_CAMERA)
        }

    fun openVideoCamera(fragment: Fragment) =
        withPermissions(fragment, R.string.PERMISSION_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            startCamera(fragment, MediaStore.ACTION_VIDEO_CAPTURE, videoCameraFileUri, REQUEST_VIDEO_CAMERA)
        }

    /**
     * Picking from storage needs only read access.
     */
    fun openGalleryPhotoPicker(fragment: Fragment) =
        withPermissions(fragment, R.string.PERMISSION_STORAGE_TO_PICK, Manifest.permission.READ_EXTERNAL_STORAGE) {
            startPicker(fragment, IMAGE_MIME_TYPE, REQUEST_PHOTO_GALLERY)
        }

    fun openGalleryVideoPicker(fragment: Fragment) =
        withPermissions(fragment, R.string.PERMISSION_STORAGE_TO_PICK, Manifest.permission.READ_EXTERNAL_STORAGE) {
            startPicker(fragment, VIDEO_MIME_TYPE, REQUEST_VIDEO_GALLERY)
        }

    fun openFilePicker(fragment: Fragment) =
        withPermissions(fragment, R.string.PERMISSION_STORAGE_TO_PICK, Manifest.permission.READ_EXTERNAL_STORAGE) {
            startPicker(fragment, ANY_MIME_TYPE, REQUEST_FILE)
        }

    /**
     * The device's sound recorder records the voice message and hands back its file.
     */
    fun openVoiceRecorder(fragment: Fragment) =
        start(fragment, Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_VOICE)

    /**
     * Only a pending camera Uri is saved; without one the bundle is left unchanged.
     */
    fun saveState(outState: Bundle) {
        cameraOutputUri?.let { outState.putParcelable(PARAM_CAMERA_URI, it) }
    }

    /**
     * A bundle without the key keeps the current value rather than clearing it.
     */
    fun restoreState(savedInstanceState: Bundle) {
        savedInstanceState.getParcelable<Uri>(PARAM_CAMERA_URI)?.let { cameraOutputUri = it }
    }

    /**
     * A pending request is answered once; results of other requests are left alone.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != PermissionHelper.PERMISSION_REQUEST_CODE) return
        // The field is cleared before the callback, so an action that starts a new request keeps
        // its own helper.
        permissionHelper?.let {
            permissionHelper = null
            it.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    /**
     * Cancelled results and results of other requests are ignored.
     */
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Nothing is delivered for a cancel, and a detached fragment has no context to resolve
        // Uris with.
        if (resultCode != Activity.RESULT_OK) return
        val context = fragment.context ?: return
        when (requestCode) {
            // A file Uri from the camera is used as is. Any other scheme is resolved to a file
            // first, and the Uri is dropped when that fails.
            REQUEST_PHOTO_CAMERA -> takeCameraOutput(data)?.let { if (it.scheme == "file") it else toFileUri(context, it) }?.let { imageListener?.onUriReceived(it) }
            REQUEST_PHOTO_GALLERY -> toFileUri(context, data?.data)?.let { imageListener?.onUriReceived(it) }
            // Videos are not delivered yet: the trimmer opens with REQUEST_VIDEO_TRIM, and its
            // result reaches the video listener below.
            REQUEST_VIDEO_CAMERA -> takeCameraOutput(data)?.let { VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, it) }
            REQUEST_VIDEO_GALLERY -> data?.data?.let { VideoTrimmerActivity.startForResult(fragment, REQUEST_VIDEO_TRIM, it) }
            REQUEST_VIDEO_TRIM -> toFileUri(context, data?.data)?.let { videoListener?.onUriReceived(it) }
            REQUEST_FILE -> toFileUri(context, data?.data)?.let { fileListener?.onUriReceived(it) }
            REQUEST_VOICE -> toFileUri(context, data?.data)?.let { audioListener?.onUriReceived(it) }
        }
    }

    /**
     * The helper is registered before the request, so the result can find it. If the permissions
     * are already granted, action runs at once.
     */
    private fun withPermissions(fragment: Fragment, @StringRes deniedMessage: Int, vararg permissions: String, action: () -> Unit) {
        val helper = PermissionHelper(arrayOf(*permissions), OnPermissionGrantedListener { action() },
                PermissionHelper.createToastOnDeniedListener(fragment.requireContext(), deniedMessage))
        permissionHelper = helper
        helper.attemptRequestPermissions(fragment)
    }

    private fun startCamera(fragment: Fragment, action: String, outputUri: Uri, requestCode: Int) {
        // The camera app writes into this folder, so it is created first when the Uri has a path.
        outputUri.path?.let { File(it).parentFile?.mkdirs() }
        // Remembered for takeCameraOutput, since camera apps may return no data.
        cameraOutputUri = outputUri
        start(fragment, Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, outputUri), requestCode)
    }

    private fun startPicker(fragment: Fragment, mimeType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = mimeType
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        start(fragment, intent, requestCode)
    }

    private fun start(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            fragment.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Timber.d("no activity for ${intent.action}")
            showToast(fragment.requireContext(), R.string.NO_APP_FOR_ACTION, ToastType.INFO)
        }
    }

    /**
     * The camera writes to the Uri it was given; some camera apps return their own Uri instead.
     */
    private fun takeCameraOutput(data: Intent?): Uri? {
        // The returned Uri is preferred. The remembered one is cleared either way, so a later
        // result cannot reuse it.
        val output = data?.data ?: cameraOutputUri
        cameraOutputUri = null
        return output
    }

    /**
     * The uploads read local files, so a content Uri is turned into the file behind it (or a copy).
     */
    private fun toFileUri(context: Context, uri: Uri?): Uri? {
        uri ?: return null
        // Null when FileUtils.getPath finds no path for the Uri, and the listener is then not
        // called.
        return FileUtils.getPath(context, uri)?.let { Uri.fromFile(File(it)) }
    }
}
