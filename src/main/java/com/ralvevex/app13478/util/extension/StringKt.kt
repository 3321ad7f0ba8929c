package com.ralvevex.app13478.util.extension

import android.net.Uri
import java.io.File

/**
 * The string itself, or null when it is null or empty, ready for an elvis fallback.
 */
fun String?.takeIfNotNullNorEmpty(): String? = if (isNullOrEmpty()) null else this

/**
 * Reads the string as a file path, so "/sdcard/a.png" gives "file:///sdcard/a.png".
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
