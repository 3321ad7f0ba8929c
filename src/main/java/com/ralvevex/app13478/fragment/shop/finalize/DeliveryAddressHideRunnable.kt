/*
 * Hides the stored delivery address container with the gone extension whenever this Runnable is
 * run.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.view.deliveryaddress.BaseDeliveryAddressContainer

internal class DeliveryAddressHideRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() {
        container.gone()
    }
}
