/*
 * Shows an indefinite snackbar with white text and a retry action that calls the given listener.
 * It then clears its coordinator behavior once, before the first draw.
 */
package com.ralvevex.app13478.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13478.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {
    val context = view.context
    // The message comes from the errorId resource first, then from errorMsg if it is not empty,
    // then from the generic internal server error string.
    val message = errorId?.let {
        context.getString(it)
    } ?: errorMsg.takeIf {
        !it.isNullOrEmpty()
    } ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)

    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN) { view -> onClickListener(view) }
    /* change text color in snackbar */
    (snackbar.view).apply {
        findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    }
    snackbar.show()
    /* Removes the snackbar's layout behavior before it is first drawn. */
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // Unregistered first so the work runs once; returning true lets the current frame
            // draw.
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            // The check avoids a cast failure when the snackbar is not inside a CoordinatorLayout.
            if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
            }
            return true
        }
    })
}
