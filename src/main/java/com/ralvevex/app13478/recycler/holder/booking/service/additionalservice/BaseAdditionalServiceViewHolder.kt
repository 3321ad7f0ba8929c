/*
 * Abstract base for additional-service rows. Each subclass implements bind and formats values
 * through the two helpers here. Price formatting uses the controller's current currency, and
 * duration formatting uses the root view's context.
 */
package com.ralvevex.app13478.recycler.holder.booking.service.additionalservice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice

abstract class BaseAdditionalServiceViewHolder(protected val root: View,
                                               protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    abstract fun bind(additionalService: AdditionalService, isSelected: Boolean)

    /**
     * The subclasses here check that the price list is non-empty before calling this, so an empty
     * list never reaches the formatter from them.
     */
    protected fun getFormattedPrice(prices: List<Price>): String {
        return getBookingServiceFormattedPrice(menuController.currency, prices)
    }

    protected fun getFormattedDuration(duration: Int): String {
        return getBookingServiceDuration(root.context, duration)
    }
}
