/*
 * Supplies a per-install id string. The plain function and the Context extension return the same
 * value.
 */
package com.ralvevex.app13478.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

private const val DEVICE_ID_PREFS = "DEVICE_ID_PREFS"
private const val DEVICE_ID_KEY = "DEVICE_ID"

/**
 * The id the server knows this install by: the system's ANDROID_ID, or, where the system gives
 * none, a random id made once and kept in preferences, so it stays the same across calls.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // A null ANDROID_ID and an empty one both fall through to the stored id.
    if (!androidId.isNullOrEmpty()) return androidId

    val prefs = context.getSharedPreferences(DEVICE_ID_PREFS, Context.MODE_PRIVATE)
    // Only the first call with no stored id generates a UUID. apply writes to disk in the
    // background, but later reads in the same process already see the value.
    return prefs.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}

@JvmName("deviceIdOf")
fun Context.getDeviceId(): String = getDeviceId(this)
