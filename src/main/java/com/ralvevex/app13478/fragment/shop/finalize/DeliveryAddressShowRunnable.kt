/*
 * Makes the stored delivery address container visible with the visible extension whenever this
 * Runnable is run.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.view.deliveryaddress.BaseDeliveryAddressContainer

internal class DeliveryAddressShowRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() {
        container.visible()
    }
}
