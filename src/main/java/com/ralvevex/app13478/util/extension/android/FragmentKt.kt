/*
 * Fragment helpers: casting a fragment to a required interface and showing success or info toasts
 * through showToast, with @JvmName twins for Java.
 */
package com.ralvevex.app13478.util.extension.android

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showToast

/**
 * Casts this fragment (usually a parent fragment) to the interface it must implement.
 */
fun <T> Fragment.castFragment(clazz: Class<T>): T {
    // A fragment that does not implement the interface throws ClassCastException naming the
    // fragment and the interface.
    if (clazz.isInstance(this)) {
        return clazz.cast(this)!!
    }
    throw ClassCastException("$this must implement ${clazz.simpleName}")
}

/**
 * Toasts show only while the fragment is attached; a detached fragment shows nothing.
 */
fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    context?.let { showToast(it, messageId, ToastType.SUCCESS) }
}

@JvmName("showFragmentSuccessToast")
fun showSuccessToast(fragment: Fragment, @StringRes messageId: Int) = fragment.showSuccessToast(messageId)

fun Fragment.showInfoToast(message: String) {
    // Same attachment rule as showSuccessToast, but with a ready string instead of a resource id.
    context?.let { showToast(it, message, ToastType.INFO) }
}

@JvmName("showFragmentInfoToast")
fun showInfoToast(fragment: Fragment, message: String) = fragment.showInfoToast(message)
