package com.ralvevex.app13478.model.settings.appbrand

import android.content.Context
import com.ralvevex.app13478.Configuration
import java.io.File

/**
 * The business's logo (imageName) and the watermark put on shared images, both names of server
 * images; the app keeps a downloaded copy of each on the device.
 */
data class AppBrand(val imageName: String? = null,
                    val watermark: String? = null)

/**
 * Where the downloaded copy of the server image imageName is kept: the app's folder on external
 * storage, where util.writeResponseBodyToDisk puts it.
 */
private fun localPath(imageName: String): String = File(Configuration.PROJECT_DIR, imageName).path

/**
 * Null when the brand has no logo.
 */
@Suppress("UNUSED_PARAMETER")
fun AppBrand.localImagePath(context: Context): String? =
        imageName?.takeIf { it.isNotEmpty() }?.let { localPath(it) }

/**
 * Null when the brand has no watermark.
 */
@Suppress("UNUSED_PARAMETER")
fun AppBrand.localWatermark(context: Context): String? =
        watermark?.takeIf { it.isNotEmpty() }?.let { localPath(it) }
