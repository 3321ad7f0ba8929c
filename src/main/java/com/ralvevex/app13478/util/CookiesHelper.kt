/*
 * Deletes all WebView cookies, using CookieManager directly on Android 5.1 and later, or the
 * CookieSyncManager sequence before that.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

@SuppressWarnings("deprecation")
fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        // A null callback means completion is not reported; flush then persists the change.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        // createInstance must run before the legacy calls, and sync at the end writes the removals
        // out.
        val cookieSyncManager = CookieSyncManager.createInstance(context)
        cookieSyncManager.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncManager.stopSync()
        cookieSyncManager.sync()
    }
}
