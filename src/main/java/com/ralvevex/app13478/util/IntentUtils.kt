/*
 * Opens other apps from this one (the store, share sheets, the browser, mail, maps and the system
 * download manager) and builds static map links. Every launch goes through startSafely. It adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity and turns a missing handler into
 * false instead of a crash. Only openRateApp uses that result, to fall back from the store app to
 * the web page. Each @JvmName pair offers the same action both as an extension and as a plain
 * function.
 */
package com.ralvevex.app13478.util

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.toast.showErrorToast
import timber.log.Timber

/**
 * Both store links get packageName appended, so they always point at this app's own listing.
 */
private const val MARKET_URL = "market://details?id="
private const val STORE_WEB_URL = "https://play.google.com/store/apps/details?id="
/**
 * The static map's zoom and pixel size below are the same for every location.
 */
private const val STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap"
private const val STATIC_MAP_ZOOM = 15
private const val STATIC_MAP_SIZE = "600x300"
private const val TEXT_MIME_TYPE = "text/plain"
private const val IMAGE_MIME_TYPE = "image/*"

/**
 * Starts the intent from any context; outside an activity it needs a task of its own. Reports
 * false when no installed app handles it.
 */
private fun Context.startSafely(intent: Intent): Boolean {
    // Starting an activity from a non-activity context without a new task throws, so the flag is
    // added there.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Timber.d("No activity for ${intent.action} ${intent.data}")
        false
    }
}

/**
 * Opens this app's page in the store app, or in the browser when no store app is installed.
 */
fun Context.openRateApp() {
    if (!startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)))) {
        startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)))
    }
}

/**
 * A null text is shared as an empty string; the chooser asks the user for an app each time.
 */
fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = TEXT_MIME_TYPE
        putExtra(Intent.EXTRA_TEXT, text ?: "")
    }
    context.startSafely(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/**
 * Shares an image stored at the given content Uri (as MediaStore returns it).
 */
fun startShareImageIntent(context: Context, imageUri: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = IMAGE_MIME_TYPE
        putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
        // Without this flag the receiving app can't read the content Uri.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startSafely(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/**
 * Opens the link in a browser; a link without a scheme is taken as http, so "example.com" works.
 */
fun Context.openUrl(url: String?) {
    if (url.isNullOrBlank()) return
    // A link with a scheme of its own, such as "mailto:" or "https:", is passed on unchanged to
    // whichever app handles that scheme.
    val link = if (Uri.parse(url).scheme == null) "http://$url" else url
    startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}

@JvmName("openUrlIn")
fun openUrl(context: Context, url: String?) = context.openUrl(url)

/**
 * Opens the mail app with a new message to the address.
 */
fun startSendingEmail(fragment: Fragment, email: String?) {
    // SENDTO with a mailto Uri reaches only mail apps; a fragment without a context opens nothing.
    if (email.isNullOrEmpty()) return
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
    fragment.context?.startSafely(intent)
}

/**
 * Opens a map app at the point, with a pin on it.
 */
fun Fragment.openMapApplication(zoomLevel: Float, latitude: Double, longitude: Double) {
    // The zoom is cut to a whole number, so 15.7 becomes 15; q puts the pin on the same point as
    // the centre.
    val uri = Uri.parse("geo:$latitude,$longitude?z=${zoomLevel.toInt()}&q=$latitude,$longitude")
    context?.startSafely(Intent(Intent.ACTION_VIEW, uri))
}

@JvmName("openMapApplicationFrom")
fun openMapApplication(fragment: Fragment, zoomLevel: Float, latitude: Double, longitude: Double) =
        fragment.openMapApplication(zoomLevel, latitude, longitude)

/**
 * A static map picture centred on the location, with a marker on it.
 */
fun getGoogleMapLink(location: Location): String {
    val point = "${location.coordinates.latitude},${location.coordinates.longitude}"
    // The coordinates use Kotlin's default Double text, for example "52.5,13.4".
    return "$STATIC_MAP_URL?center=$point&zoom=$STATIC_MAP_ZOOM&size=$STATIC_MAP_SIZE&markers=$point"
}

/**
 * Hands the file to the system download manager, which saves it under Downloads with the given
 * name and shows its progress; storage permission is asked for first.
 */
fun downloadUrl(menuController: MenuController, fileName: String?, url: String) {
    val activity = menuController.activity
    val onGranted = object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            // The name falls back to the url's last path segment, such as "file.pdf" for
            // ".../docs/file.pdf", and to the whole url when there is no path.
            val name = fileName.takeUnless { it.isNullOrEmpty() } ?: Uri.parse(url).lastPathSegment ?: url
            val request = DownloadManager.Request(Uri.parse(url))
                    .setTitle(name)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
            // When no DownloadManager service is returned, an error toast replaces the download.
            val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (manager == null) {
                showErrorToast(activity)
            } else {
                manager.enqueue(request)
            }
        }
    }
    // The download starts only inside onGranted; a denial shows a toast giving the storage reason.
    menuController.requestPermission(PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onGranted,
            PermissionHelper.createToastOnDeniedListener(activity, R.string.PERMISSION_STORAGE_TO_DOWNLOAD)))
}
