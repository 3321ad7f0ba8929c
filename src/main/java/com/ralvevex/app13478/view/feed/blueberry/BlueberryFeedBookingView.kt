/*
 * Booking post view in the blueberry style. It supplies its own layout and looks up an extra
 * duration/price text view after the base init. It tints the book-now button from menuController's
 * brand colour and writes the service duration and price as one line, using menuController's
 * currency.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.NewsPostBooking
import com.ralvevex.app13478.util.getBookingServiceDuration
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13478.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) :
        BaseFeedBookingView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout

    /**
     * This is assigned in init, so reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    /**
     * super.init() runs first, then duration_money is looked up. The layout from getLayoutId must
     * contain that id.
     */
    override fun init() {
        super.init()
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }

    /**
     * Both duration and prices must be non-null or the !! throws. Example: if the duration text is
     * "30 min" and the price formats as "$20", the view shows "30 min/$20". With an empty price
     * list it shows only "30 min".
     */
    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        val durationBottomLineInMinutes = bookingModel.duration!!
        var bottomLineText = getBookingServiceDuration(context, durationBottomLineInMinutes)

        val prices = bookingModel.prices!!
        val formattedPrice = if (prices.isNotEmpty()) {
            getBookingServiceFormattedPrice(menuController.currency, prices)
        } else {
            ""
        }

        // This check also drops the "/" separator when the formatter itself returns an empty
        // string.
        if (formattedPrice.isNotEmpty()) {
            bottomLineText += "/" + formattedPrice
        }

        serviceDurationMoneyView.text = bottomLineText
    }
}
