/*
 * Shared binding for a booking service card: bind stores the service, sets the title and optional
 * image, and shows a discount label and a struck-through original price when the service is
 * discounted. Subclasses call super.bind first, because getFormattedPrice and getFormattedDuration
 * read the stored service and fail before any bind has run. Prices are formatted for
 * menuController.currency; the old price uses the raw prices, while the current price uses the
 * result of calculateFinalPrices.
 */
package com.ralvevex.app13478.recycler.holder.booking.service

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app13478.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app13478.model.booking.bookingservice.isDiscounted
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.extension.android.visibleIf

import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseBookingServiceViewHolder(protected val root: View,
                                            protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * One formatter is shared by all holders; the "0" pattern with HALF_UP rounds to whole
         * percents, so 12.5 becomes "13" and the label reads "-13%".
         */
        private val PERCENT_FORMAT = DecimalFormat("0")

        init {
            PERCENT_FORMAT.roundingMode = RoundingMode.HALF_UP
        }
    }

    /**
     * Set by bind and read by the price and duration helpers.
     */
    private lateinit var bookingService: BookingService

    protected val titleTv = root.findViewById<TextView>(R.id.booking_service_title)
    protected val imageIv = root.findViewById<ImageView>(R.id.booking_service_image)

    private val discountPercentTv = root.findViewById<TextView>(R.id.discountPercentLabel)
    // The old price is shown struck through
    private val oldPriceTv = root.findViewById<TextView>(R.id.oldPriceTextView).apply {
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    open fun bind(bookingService: BookingService, isSelected: Boolean) {
        this.bookingService = bookingService
        titleTv.text = bookingService.title
        val hasImage = bookingService.image.isNullOrEmpty().not()
        imageIv.visibleIf(hasImage)
        // The download runs only when an image reference exists; a null or empty one only sets the
        // image view's visibility to false.
        if (hasImage) {
            menuController.imageDownloader
                .downloadArtyGeekImage(imageIv, bookingService.image)
        }

        discountPercentTv.visibleIf(bookingService.isDiscounted())
        oldPriceTv.visibleIf(bookingService.isDiscounted())

        if (bookingService.isDiscounted()) {
            // The percent map is keyed by currency id; when there is no entry for the current
            // currency, the label's visibility is set to false again, overriding the call above.
            val discountPercent = bookingService.calculateDiscountPercent()[menuController.currency.id]
            discountPercentTv.visibleIf(discountPercent != null)
            if (discountPercent != null) {
                discountPercentTv.text = "-" + PERCENT_FORMAT.format(discountPercent) + "%"
            }
            oldPriceTv.text = getBookingServiceFormattedPrice(menuController.currency, bookingService.prices)
        }
    }

    protected fun getFormattedPrice(): String {
        val currency = menuController.currency
        return getBookingServiceFormattedPrice(currency, bookingService.calculateFinalPrices())
    }

    protected fun getFormattedDuration(): String =
        getBookingServiceDuration(root.context, bookingService.duration)
}
