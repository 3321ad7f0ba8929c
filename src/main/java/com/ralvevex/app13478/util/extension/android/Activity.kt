/*
 * Activity helpers: finding a required host type through a context's wrappers, hiding the
 * keyboard, reading the screen width and setting how the window reacts to the soft keyboard. The
 * @JvmName functions expose them to Java.
 */
package com.ralvevex.app13478.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Walks the ContextWrapper chain to the first context of the given type, so a fragment's context
 * or a themed wrapper both reach the host activity; throws when the chain holds none.
 */
fun <T> Context.castActivity(clazz: Class<T>): T {
    var context: Context? = this
    while (context != null) {
        // Each step checks the current context before unwrapping it, so a context already of the
        // type is returned as is. With a ContextThemeWrapper around the activity, the wrapper
        // fails the check and the activity is returned on the next step.
        if (clazz.isInstance(context)) {
            return clazz.cast(context)!!
        }
        // A context that is not a ContextWrapper ends the walk, as does a null base.
        context = (context as? ContextWrapper)?.baseContext
    }
    throw ClassCastException("$this must implement ${clazz.simpleName}")
}

@JvmName("castActivityOf")
fun <T> castActivity(context: Context, clazz: Class<T>): T = context.castActivity(clazz)

/**
 * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
 */
fun Activity.hideKeyboard() {
    // There is no token when nothing has focus and there is no window, or when the view is not
    // attached. Then there is nothing to hide, so it returns quietly.
    val token = (currentFocus ?: window?.decorView)?.windowToken ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
}

@JvmName("hideActivityKeyboard")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * Width of the default display in pixels, measured from the window manager.
 */
fun Activity.displayWidth(): Int {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    windowManager.defaultDisplay.getMetrics(metrics)
    return metrics.widthPixels
}

/**
 * The window shrinks above the keyboard, so the bottom input stays visible.
 */
fun Activity.setInputAdjustResize() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/**
 * The keyboard starts hidden and pans the window instead of resizing it.
 */
fun Activity.setInputHiddenAdjustPan() {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

@JvmName("setActivityInputHiddenAdjustPan")
fun setInputHiddenAdjustPan(activity: Activity) = activity.setInputHiddenAdjustPan()
