/*
 * Binds the shared main-style confirmation row. Super sets the time first, then this class fills
 * in the name with duration, the date, the final price and the original price. The original price
 * carries a strike-through and is visible only for discounted services. Both prices are formatted
 * for the menu's current currency.
 */
package com.ralvevex.app13478.recycler.holder.booking.confirmservice

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13478.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13478.util.getBookingComfirmServiceDate
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.extension.currentCurrency
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

import org.joda.time.LocalDateTime

abstract class MainStylesBookingConfirmServiceViewHolder(root: View,
                                                         menuController: MenuController)
    : BaseBookingConfirmServiceViewHolder(root, menuController) {

    /**
     * Extra view beyond the base class; it holds the undiscounted price.
     */
    private val oldPrice: TextView by view(R.id.old_price)

    init {
        // Set once per holder rather than in bind, because the flag persists across rebinds;
        // or-ing it in keeps the existing paint flags.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bind(service: BookingService, startDate: LocalDateTime) {
        super.bind(service, startDate)
        val durationTime = getBookingServiceDuration(root.context, service.duration)
        // With duration text D, a title "Haircut" reads "Haircut, D".
        nameView.text = service.title + ", " + durationTime
        dateView.text = getBookingComfirmServiceDate(startDate)
        priceView.text = getBookingServiceFormattedPrice(currentCurrency(menuController),
                service.calculateFinalPrices())
        // Visibility follows isDiscounted. The text below is still set either way, so a hidden
        // view holds the same undiscounted price.
        oldPrice.visibleIf(service.isDiscounted())
        oldPrice.text = getBookingServiceFormattedPrice(currentCurrency(menuController),
                service.prices)
    }
}
