/*
 * Wraps the Toasty library so callers show a styled toast by ToastType. The String overload does
 * the real work; the resource-id overload resolves the string and delegates to it. showErrorToast
 * chooses between an id and a message, and the Context extensions forward to the top-level
 * functions. @JvmOverloads gives Java callers the default length.
 */
package com.ralvevex.app13478.util.toast

import android.content.Context
import android.widget.Toast

import com.ralvevex.app13478.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    // Only LENGTH_SHORT and LENGTH_LONG pass. Any other value, such as 3000, throws
    // IllegalArgumentException before anything is shown.
    if (length != Toast.LENGTH_SHORT &&
            length != Toast.LENGTH_LONG) {
        throw IllegalArgumentException("Toast length not support")
    }
    when (toastType) {
        // The final true asks Toasty for its icon; SIMPLE uses normal without that flag.
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
    }
}

@JvmOverloads
fun showToast(context: Context, messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    showToast(context, context.getString(messageId), toastType, length)
}

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {
    // errorId wins when both are given, so errorMsg is then ignored. With neither, the
    // server-error string is shown.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val tmpMsg = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        // Dont show error message for a stopped application
        if (tmpMsg != "ERROR_APPLICATION_IS_STOPPED") {
            showToast(context, tmpMsg, ToastType.ERROR)
        }
    }
}

@JvmName("showToastIn")
fun Context.showToast(message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, message, toastType, length)

@JvmName("showToastOfResIn")
fun Context.showToast(messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, messageId, toastType, length)

@JvmName("showErrorToastIn")
fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) = showErrorToast(this, errorId, errorMsg)
