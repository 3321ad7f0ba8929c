/*
 * Image-picking support. It builds a chooser intent that offers the gallery and every camera app,
 * with each camera told to write to the given Uri. It also loads a picked image, rescales it if
 * asked and writes it to a file.
 */
package com.ralvevex.app13478.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import timber.log.Timber
import java.io.File
import java.io.IOException

private const val IMAGE_MIME_TYPE = "image/*"
/**
 * This value is also passed for PNG output, where Bitmap.compress ignores the quality.
 */
private const val JPEG_QUALITY = 90

/**
 * A chooser between the gallery and the camera apps; a camera shot is written to cameraOutputUri.
 * Null when the device has neither.
 */
fun getPickImageIntent(context: Context, cameraOutputUri: Uri): Intent? {
    val packageManager = context.packageManager
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = IMAGE_MIME_TYPE
        addCategory(Intent.CATEGORY_OPENABLE)
    }
    // One explicit capture intent is made per camera activity found, so each camera app appears as
    // its own entry in the chooser.
    val cameraIntents = packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0).map {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            setClassName(it.activityInfo.packageName, it.activityInfo.name)
            putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
        }
    }
    val canPickFromGallery = galleryIntent.resolveActivity(packageManager) != null
    if (!canPickFromGallery && cameraIntents.isEmpty()) return null

    // With a gallery, the gallery leads and every camera is an extra. With two cameras and no
    // gallery, the first camera becomes the main intent and the second the only extra.
    val mainIntent = if (canPickFromGallery) galleryIntent else cameraIntents.first()
    val extraIntents = if (canPickFromGallery) cameraIntents else cameraIntents.drop(1)
    return Intent.createChooser(mainIntent, null).apply {
        putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray<Parcelable>())
    }
}

/**
 * Reads the cropped image (a Uri string), scales it to the given size when one is given, and
 * stores it at destinationPath: PNG when the path ends in .png, JPEG otherwise. Returns that path,
 * or null when the image could not be read or written.
 */
fun getCompressedImageFromResultEditProfile(context: Context, imageUri: String, destinationPath: String, size: Point?): String? {
    return try {
        // The stream is closed after decoding. A null stream or an image that cannot be decoded
        // returns null without writing anything.
        val source = context.contentResolver.openInputStream(Uri.parse(imageUri))?.use { BitmapFactory.decodeStream(it) }
                ?: return null
        // A null size or a non-positive side, such as Point(0, 0), keeps the original size.
        val bitmap = if (size != null && size.x > 0 && size.y > 0) {
            Bitmap.createScaledBitmap(source, size.x, size.y, true)
        } else {
            source
        }
        val destination = File(destinationPath)
        // Missing folders are created so the output stream can open.
        destination.parentFile?.mkdirs()
        val format = if (destinationPath.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        destination.outputStream().use { bitmap.compress(format, JPEG_QUALITY, it) }
        destinationPath
    } catch (e: IOException) {
        Timber.d("getCompressedImageFromResultEditProfile failed: ${e.message}")
        null
    }
}
