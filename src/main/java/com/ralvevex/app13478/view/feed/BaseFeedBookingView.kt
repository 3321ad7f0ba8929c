/*
 * An abstract feed card for a bookable service. init finds the shared views, and bindModel fills
 * them from the model's booking, downloads the picture and wires the book-now click to the booking
 * calendar. Subclasses style the button through initBookNowButton and write the duration and price
 * through setPriceDurationValues, both called during every bind.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.NewsPostBooking

/**
 * Base for feed cards that advertise a bookable service: its picture, name and description, the
 * duration and price line the subclass writes, and a "book now" button that opens the service's
 * booking calendar.
 */
abstract class BaseFeedBookingView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var photoView: ImageView
    protected lateinit var serviceNameView: TextView
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView

    /**
     * Subclasses that add views of their own call this first, so the shared lateinit views are set
     * before they are used.
     */
    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceNameView = findViewById(R.id.service_name)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The button is styled before the booking is read, so it is styled even when the booking
        // is missing and the bind throws.
        initBookNowButton()

        // Bind this view only with booking items, because a missing booking throws here.
        val booking = model.booking!!
        serviceNameView.text = booking.name
        serviceDescriptionView.text = booking.description
        menuController.imageDownloader.downloadArtyGeekImage(photoView, booking.imageName, R.drawable.image_placeholder)
        setPriceDurationValues(booking)

        // The listener captures this bind's booking, so rebinding the view replaces the target. A
        // null name or description is passed as an empty string.
        bookNowView.setOnClickListener {
            menuController.navigationController.goBookingCalendar(booking.serviceId, booking.name.orEmpty(),
                    booking.description.orEmpty(), emptyList())
        }
    }

    /**
     * Called on every bind, so the styling can use the values available at bind time.
     */
    protected abstract fun initBookNowButton()

    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
