/*
 * Builds file URIs for new camera captures: each read of either property calls getOutputMediaFile,
 * which names a photo or video file in Configuration.PROJECT_CAMERA_DIR after the current local
 * time.
 */
package com.ralvevex.app13478.util

import android.net.Uri
import com.ralvevex.app13478.Configuration
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val MEDIA_TYPE_IMAGE = 0
private const val MEDIA_TYPE_VIDEO = 1

val photoCameraFileUri: Uri
    get() = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE))

val videoCameraFileUri: Uri
    get() = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO))

private fun getOutputMediaFile(type: Int): File? {
    // The stamp has one-second resolution, so two reads within one second yield the same path. The
    // directory string is concatenated directly, so it must end with a separator.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    return when(type) {
        MEDIA_TYPE_IMAGE -> File(Configuration.PROJECT_CAMERA_DIR + "IMG_" + timeStamp + ".png")
        MEDIA_TYPE_VIDEO -> File(Configuration.PROJECT_CAMERA_DIR + "VID_" + timeStamp + ".mp4")
        else -> null
    }
}
