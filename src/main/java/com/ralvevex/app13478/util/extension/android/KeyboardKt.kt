/*
 * Opens and closes the soft keyboard for a single view through the InputMethodManager of its
 * context.
 */
package com.ralvevex.app13478.util.extension.android

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

private fun View.inputMethodManager() =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Focuses this view and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    // Focus comes first, since the keyboard is shown for the focused view.
    requestFocus()
    inputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    // Uses this view's window token, so the view must be attached for the hide to take effect.
    inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideViewKeyboard")
fun hideKeyboard(view: View) = view.hideKeyboard()
