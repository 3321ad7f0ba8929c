/*
 * The violet-style card for a bookable service. It fills one extra line with the duration,
 * followed by a slash and the formatted price when one exists, and gives the book-now button a
 * filled background in the brand colour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.NewsPostBooking
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import com.ralvevex.app13478.view.feed.BaseFeedBookingView

/**
 * Booking post in the violet feed style: duration and price on one line, e.g. "30 min/$20", and a
 * filled book-now button in the brand colour.
 */
class VioletFeedBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Found in init after super.init, so it belongs to the same inflated layout as the shared
     * views.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun getLayoutId() = R.layout.feed_booking_violet_layout

    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    /**
     * Rebuilt on each bind, so a changed brand colour shows up at the next bind.
     */
    override fun initBookNowButton() {
        bookNowView.background = violetDreamsButton(resources, menuController.brandColor)
    }

    /**
     * Example: a duration formatted as "30 min" with a price formatted as "$20" gives "30
     * min/$20". An empty price list, or prices that format to an empty string, leave just "30
     * min".
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Both duration and prices must be non-null, or this throws.
        var text = getBookingServiceDuration(context, bookingModel.duration!!)
        val prices = bookingModel.prices!!
        if (prices.isNotEmpty()) {
            val formattedPrice = getBookingServiceFormattedPrice(menuController.currency, prices)
            if (formattedPrice.isNotEmpty()) {
                text += "/$formattedPrice"
            }
        }
        serviceDurationMoneyView.text = text
    }
}
