/*
 * Supplies the substance-styled variant of the feed booking card. The base class builds the view
 * from the layout named here, and once super.init has run this class finds a single text view that
 * shows both duration and price. When the base asks for price and duration values, that text view
 * gets both. The book-now button gets a background built from the menu controller's brand
 * gradient.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.feed.BaseFeedBookingView
import com.ralvevex.app13478.model.feed.NewsPostBooking

class SubstanceFeedBookingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Looked up in init, so it must not be read before init has run.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // The booking must carry a duration; a null one throws here before anything is shown.
        var durationString: String = getBookingServiceDuration(context, bookingModel.duration!!)

        var priceString = ""
        // Prices must not be null. An empty list leaves the price blank, so only the duration
        // appears.
        if (!bookingModel.prices!!.isEmpty()) {
            priceString = getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices)
        }

        // The price follows a slash, so duration "D" and price "P" give "D/P". An empty formatted
        // price adds no slash.
        if (priceString.isNotEmpty()) {
            durationString += "/$priceString"
        }

        serviceDurationMoneyView.text = durationString
    }

    override fun initBookNowButton() {
        bookNowView.background = bookNowView.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_booking_substance_layout
    }
}
