/*
 * Hides the given view with the gone extension when run as a Runnable.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13478.util.extension.android.gone

internal class CardPaymentsHideRunnable(private val view: View) : Runnable {
    override fun run() {
        view.gone()
    }
}
