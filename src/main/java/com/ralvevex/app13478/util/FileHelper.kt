/*
 * Writes HTTP response bodies to files and makes preview bitmaps of local videos. Both save
 * functions go through the private writeTo, which creates the parent folders, copies the body's
 * byte stream into the file and closes both streams, so each caller only picks the target folder:
 * the cache folder for saveResponseToFile, which hands back the absolute path, and
 * Configuration.PROJECT_DIR for brand images. The thumbnail function tries the system thumbnailer
 * first and reads a frame itself only when that yields nothing.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.ralvevex.app13478.Configuration
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Streams the body into the file, replacing what was there; false when writing fails.
 */
private fun ResponseBody.writeTo(file: File): Boolean = try {
    // The result of mkdirs is ignored; if the folders can't be made, opening the output stream
    // throws an IOException, which is caught below.
    file.parentFile?.mkdirs()
    // The outer use closes the response body even when opening the file throws; the inner use
    // closes the file stream once the copy ends.
    use { body -> file.outputStream().use { body.byteStream().copyTo(it) } }
    true
} catch (e: IOException) {
    Timber.d("Can't write ${file.path}: ${e.message}")
    false
}

/**
 * Saves a downloaded file in the app's cache folder under the given name and returns its path,
 * or null when it could not be written.
 */
fun Context.saveResponseToFile(fileName: String, body: ResponseBody): String? {
    val file = File(cacheDir, fileName)
    return if (body.writeTo(file)) file.absolutePath else null
}

/**
 * Saves a downloaded brand image in the project folder (Configuration.PROJECT_DIR) under its own
 * name, where the brand's local image paths point; false when it could not be written.
 */
fun Context.writeResponseBodyToDisk(imageName: String, body: ResponseBody): Boolean =
        body.writeTo(File(Configuration.PROJECT_DIR, imageName))

/**
 * A frame of the local video as its preview; a plain grey picture when the video can't be read.
 */
@Suppress("DEPRECATION")
fun getThumbnailFromVideo(videoPath: String): Bitmap {
    // A null thumbnail, for a file the thumbnailer can't read, sends the path on to the retriever.
    ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND)?.let { return it }
    val retriever = MediaMetadataRetriever()
    val frame = try {
        retriever.setDataSource(videoPath)
        retriever.frameAtTime
    } catch (e: RuntimeException) {
        Timber.d("Can't read a frame of $videoPath: ${e.message}")
        null
    } finally {
        // Release runs in finally, so the retriever is freed even when setDataSource throws.
        retriever.release()
    }
    // Because of the grey 1×1 fallback, callers always get a non-null bitmap.
    return frame ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
}
